package com.duapps.antivirus.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

@SuppressLint("ParcelCreator")
final class AlertViews$ReflectionAction extends AlertViews$Action {
    static final int TYPE_BOOLEAN = 1;
    static final int TYPE_BYTE = 2;
    static final int TYPE_SHORT = 3;
    static final int TYPE_INT = 4;
    static final int TYPE_LONG = 5;
    static final int TYPE_FLOAT = 6;
    static final int TYPE_DOUBLE = 7;
    static final int TYPE_CHAR = 8;
    static final int TYPE_STRING = 9;
    static final int TYPE_CHAR_SEQUENCE = 10;
    static final int TYPE_URI = 11;
    static final int TYPE_BITMAP = 12;
    static final int TYPE_BUNDLE = 13;
    static final int TYPE_INTENT = 14;

    String methodName;
    int valueType;
    Object value;

    AlertViews$ReflectionAction(int viewId, String methodName, int valueType, Object value) {
        this.viewId = viewId;
        this.methodName = methodName;
        this.valueType = valueType;
        this.value = value;
    }

    AlertViews$ReflectionAction(Parcel source) {
        viewId = source.readInt();
        methodName = source.readString();
        valueType = source.readInt();
        switch (valueType) {
            case TYPE_BOOLEAN:
                value = source.readInt() != 0;
                break;
            case TYPE_BYTE:
                value = source.readByte();
                break;
            case TYPE_SHORT:
                value = (short) source.readInt();
                break;
            case TYPE_INT:
                value = source.readInt();
                break;
            case TYPE_LONG:
                value = source.readLong();
                break;
            case TYPE_FLOAT:
                value = source.readFloat();
                break;
            case TYPE_DOUBLE:
                value = source.readDouble();
                break;
            case TYPE_CHAR:
                value = (char) source.readInt();
                break;
            case TYPE_STRING:
                value = source.readString();
                break;
            case TYPE_CHAR_SEQUENCE:
                value = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
                break;
            case TYPE_URI:
                if (source.readInt() != 0) {
                    value = Uri.CREATOR.createFromParcel(source);
                }
                break;
            case TYPE_BITMAP:
                if (source.readInt() != 0) {
                    value = Bitmap.CREATOR.createFromParcel(source);
                }
                break;
            case TYPE_BUNDLE:
                value = source.readBundle(getClass().getClassLoader());
                break;
            case TYPE_INTENT:
                if (source.readInt() != 0) {
                    value = Intent.CREATOR.createFromParcel(source);
                }
                break;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(2); // action tag
        dest.writeInt(viewId);
        dest.writeString(methodName);
        dest.writeInt(valueType);
        switch (valueType) {
            case TYPE_BOOLEAN:
                dest.writeInt((Boolean) value ? 1 : 0);
                break;
            case TYPE_BYTE:
                dest.writeByte((Byte) value);
                break;
            case TYPE_SHORT:
                dest.writeInt((Short) value);
                break;
            case TYPE_INT:
                dest.writeInt((Integer) value);
                break;
            case TYPE_LONG:
                dest.writeLong((Long) value);
                break;
            case TYPE_FLOAT:
                dest.writeFloat((Float) value);
                break;
            case TYPE_DOUBLE:
                dest.writeDouble((Double) value);
                break;
            case TYPE_CHAR:
                dest.writeInt((Character) value);
                break;
            case TYPE_STRING:
                dest.writeString((String) value);
                break;
            case TYPE_CHAR_SEQUENCE:
                TextUtils.writeToParcel((CharSequence) value, dest, flags);
                break;
            case TYPE_URI:
                dest.writeInt(value == null ? 0 : 1);
                if (value != null) {
                    ((Uri) value).writeToParcel(dest, flags);
                }
                break;
            case TYPE_BITMAP:
                dest.writeInt(value == null ? 0 : 1);
                if (value != null) {
                    ((Bitmap) value).writeToParcel(dest, flags);
                }
                break;
            case TYPE_BUNDLE:
                dest.writeBundle((Bundle) value);
                break;
            case TYPE_INTENT:
                dest.writeInt(value == null ? 0 : 1);
                if (value != null) {
                    ((Intent) value).writeToParcel(dest, flags);
                }
                break;
        }
    }

    private Class<?> resolveValueType() {
        Class<?> valueClass = null;
        switch (valueType) {
            case TYPE_BOOLEAN:
                valueClass = Boolean.TYPE;
                break;
            case TYPE_BYTE:
                valueClass = Byte.TYPE;
                break;
            case TYPE_SHORT:
                valueClass = Short.TYPE;
                break;
            case TYPE_INT:
                valueClass = Integer.TYPE;
                break;
            case TYPE_LONG:
                valueClass = Long.TYPE;
                break;
            case TYPE_FLOAT:
                valueClass = Float.TYPE;
                break;
            case TYPE_DOUBLE:
                valueClass = Double.TYPE;
                break;
            case TYPE_CHAR:
                valueClass = Character.TYPE;
                break;
            case TYPE_STRING:
                valueClass = String.class;
                break;
            case TYPE_CHAR_SEQUENCE:
                valueClass = CharSequence.class;
                break;
            case TYPE_URI:
                valueClass = Uri.class;
                break;
            case TYPE_BITMAP:
                valueClass = Bitmap.class;
                break;
            case TYPE_BUNDLE:
                valueClass = Bundle.class;
                break;
            case TYPE_INTENT:
                valueClass = Intent.class;
                break;
        }
        return valueClass;
    }

    @Override
    public void apply(View root, ViewGroup rootView, Activity activity) {
        final View view = root.findViewById(viewId);
        if (view != null) {
            Class<?> valueType = resolveValueType();
            if (valueType == null) {
                throw new SceneRuntimeException("bad type: " + this.valueType);
            }
            try {
                Method method = view.getClass().getMethod(methodName, valueType);
                method.invoke(view, value);
            } catch (SceneRuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new SceneRuntimeException(e);
            }
        }
    }
}
