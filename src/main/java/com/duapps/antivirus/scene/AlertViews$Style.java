package com.duapps.antivirus.scene;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlertViews$Style implements Parcelable {
    int layoutId;
    ArrayList<AlertViews$Action> actions;
    long autoDismissDelay; // millis

    public static final Creator<AlertViews$Style> CREATOR = new Creator<AlertViews$Style>() {
        @Override
        public AlertViews$Style createFromParcel(Parcel source) {
            return new AlertViews$Style(source);
        }

        @Override
        public AlertViews$Style[] newArray(int size) {
            return new AlertViews$Style[size];
        }
    };

    public AlertViews$Style() {
        actions = new ArrayList<>();
    }

    public AlertViews$Style setAutoDismissDelay(long autoDismissDelay) {
        this.autoDismissDelay = autoDismissDelay;
        return this;
    }

    protected AlertViews$Style(Parcel source) {
        layoutId = source.readInt();
        autoDismissDelay = source.readLong();
        actions = new ArrayList<>();
        int count = source.readInt();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                int tag = source.readInt();
                switch (tag) {
                    case 2:
                        // ReflectionAction
                        actions.add(new AlertViews$ReflectionAction(source));
                        break;
                    case 3:
                        // OnClickAction
                        actions.add(new AlertViews$OnClickAction(source));
                        break;
                    case 4:
                        // OnCheckAction
                        actions.add(new AlertViews$OnCheckAction(source));
                        break;
                    default:
                        throw new SceneRuntimeException("Tag " + tag + " not found");
                }
            }

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(layoutId);
        dest.writeLong(autoDismissDelay);
        int size = actions != null ? actions.size() : 0;
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            actions.get(i).writeToParcel(dest, 0);
        }
    }
}
