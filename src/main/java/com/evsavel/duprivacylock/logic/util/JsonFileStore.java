/*
 * Stores JSONObject documents as Blowfish-encrypted files in app-private storage under one fixed
 * password. It also offers typed helpers that move values, lists and maps between Java objects and
 * JSON: the put helpers build a document before saveJson, and the get helpers read fields back
 * after loadJson. JsonSerializable elements are nested as objects, and when read back they are
 * created through the static provider and then filled. Every method catches and prints its own
 * exceptions, so failure shows only as a false, null or default result, or as a missing or partial
 * entry.
 */
package com.evsavel.duprivacylock.logic.util;

import android.content.Context;
import android.text.TextUtils;

import com.evsavel.duprivacylock.logic.registry.ServiceRegistry;
import com.evsavel.duprivacylock.logic.registry.core.api.ComponentLocator;
import com.evsavel.duprivacylock.logic.json.JsonSerializable;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFileStore
{
    private static final String PSWD = "PLACEHOLDER_KEY";
    /**
     * Read only by getList and getMap, to create JsonSerializable elements. It defaults to the
     * shared ServiceRegistry when the class loads, and setProvider replaces it for all later
     * calls.
     */
    private static ComponentLocator provider = ServiceRegistry.getInstance();
    public static void setProvider(ComponentLocator loc){ provider = loc;}

    public static boolean saveJson(Context context, String name, JSONObject json)
    {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(name) && json != null) {
            try {
                FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
                byte[] data = BlowfishCipher.encrypt(json.toString().getBytes(), PSWD);
                fos.write(data);
                fos.flush();
                fos.close();
                // Reached only after write, flush and close all succeed. A null from the cipher
                // makes write throw, which lands in the catch and leaves the result false.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static JSONObject loadJson(Context context, String name)
    {
        JSONObject json = null;
        if(context != null && !TextUtils.isEmpty(name)) {
            try {
                FileInputStream inputStream = context.openFileInput(name);
                if(inputStream != null){
                    // Reads in BUFFER_SIZE chunks until read returns -1. With the default of 1024,
                    // a 2500-byte file can arrive as 1024, 1024 and 452 bytes.
                    int size = Constants.BUFFER_SIZE; byte[] tmp = new byte[size];
                    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                    while (true){
                        size = inputStream.read(tmp);
                        if(size == -1){ break;}
                        arrayOutputStream.write(tmp, 0, size);
                    }
                    inputStream.close();
                    arrayOutputStream.close();

                    tmp               = arrayOutputStream.toByteArray();
                    // A failed decrypt returns null and the String constructor then throws, so an
                    // unreadable file, like a missing one, makes the method return null.
                    String rest       = new String(BlowfishCipher.decrypt(tmp, PSWD));
                    json              = new JSONObject(rest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static <T> void putValue(JSONObject json, String name, T value)
    {
        if (json != null && !TextUtils.isEmpty(name)) {
            try {
                // A null value makes getClass throw inside the try, so nothing is stored under the
                // name.
                if(JsonSerializable.class.isAssignableFrom(value.getClass())){
                    json.put(name, ((JsonSerializable)value).toJson());
                }else {
                    json.put(name, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static <T> void putList(JSONObject json, String name, List<T> list)
    {
        if (json != null && !TextUtils.isEmpty(name) && list != null) {
            try {
                JSONArray array = new JSONArray();
                // A single null element throws before the array is attached, so the whole list is
                // left out of json.
                for(T v : list){
                    if (JsonSerializable.class.isAssignableFrom(v.getClass())){
                        array.put(((JsonSerializable) v).toJson());
                    }else{
                        array.put(v);
                    }
                }
                json.put(name, array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static <T1, T2> void putMap(JSONObject json, String name, Map<T1, T2> map)
    {
        if (json != null && !TextUtils.isEmpty(name) && map != null) {
            try {
                JSONObject obj = new JSONObject();
                for (Map.Entry<T1, T2> entry : map.entrySet()) {
                    // Keys become strings through String.valueOf, so the Integer key 7 is stored
                    // as "7". Values go through putValue, which skips null values on its own.
                    putValue(obj, String.valueOf(entry.getKey()), entry.getValue());
                }
                json.put(name, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The runtime class of defaultVal picks the getter, and the default doubles as the fallback.
     * For example, getValue(json, "count", 0) with no "count" key returns 0. A null json, an empty
     * name or a null default returns null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(JSONObject json, String name, T defaultVal)
    {
        T value = null;
        if (json != null && !TextUtils.isEmpty(name) && defaultVal != null) {
            try {
                // Set before any read so that a caught exception returns the default. A
                // JsonSerializable default is filled in place and returned, and any other class
                // returns the default untouched.
                value = defaultVal;
                if(value.getClass() == Integer.class){
                    value = (T)(Integer.valueOf(json.getInt(name)));
                }else if(value.getClass() == Long.class){
                    value = (T)(Long.valueOf(json.getLong(name)));
                }else if (value.getClass() == Boolean.class){
                    value = (T)(Boolean.valueOf(json.getBoolean(name)));
                }else if (value.getClass() == Double.class){
                    value = (T)(Double.valueOf(json.getDouble(name)));
                }else if(value.getClass() == String.class){
                    value = (T)(json.getString(name));
                }else if(JsonSerializable.class.isAssignableFrom(value.getClass())){
                    ((JsonSerializable) value).fromJson(json.getJSONObject(name));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Replaces the contents of list with one converted element per array entry, with clazz
     * choosing the conversion. An unsupported clazz adds nothing. An exception part way, such as a
     * non-integer entry when clazz is Integer, keeps the elements added before it.
     */
    public static <T> void getList(JSONObject json, String name, List<T> list, Class<?> clazz, Class<?> componentClass, Class<?> componentType)
    {
        if (json != null && !TextUtils.isEmpty(name) && list != null && clazz != null) {
            try {
                // Clearing happens before the array is fetched, so a missing or non-array field
                // empties the caller's list.
                list.clear();
                T v = null;
                JSONArray array = json.getJSONArray(name);
                for(int i = 0; i < array.length(); ++i){
                    if(clazz == Integer.class){
                        v = (T)(Integer.valueOf(array.getInt(i)));
                    }else if(clazz == Long.class){
                        v = (T)(Long.valueOf(array.getLong(i)));
                    }else if (clazz == Boolean.class){
                        v = (T)(Boolean.valueOf(array.getBoolean(i)));
                    }else if (clazz == Double.class){
                        v = (T)(Double.valueOf(array.getDouble(i)));
                    }else if(clazz == String.class){
                        v = (T)(array.getString(i));
                    }else if(JsonSerializable.class.isAssignableFrom(clazz)){
                        // Each serializable element is a fresh component from the provider for
                        // componentClass and componentType, then filled from that element's object.
                        v = (T)provider.getComponent(componentClass, componentType);
                        ((JsonSerializable)v).fromJson(array.getJSONObject(i));
                    }else{
                        v = null;
                    }
                    if(v != null) { list.add(v); }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds map from the object stored under name. Each JSON key is parsed into keyClass and
     * each value is read as valueClass, with componentClass and componentType used only for
     * serializable values. If keyClass or valueClass is null, the map is left as it was.
     */
    public static <T1, T2> void getMap(JSONObject json, String name, Map<T1, T2> map, Class<?> keyClass, Class<?> valueClass,
                                       Class<?> componentClass, Class<?> componentType)
    {
        if(json != null && !TextUtils.isEmpty(name) && map != null && keyClass != null && valueClass != null){
            try{
                map.clear();
                T1 v1 = null;
                T2 v2 = null;
                JSONObject tmp   = json.getJSONObject(name);
                Iterator<String> iterator = tmp.keys();
                while(iterator.hasNext()){
                    // The name parameter is reused here to hold the current key, which the value
                    // getters below read.
                    name = iterator.next();
                    // String keys are parsed by the wrapper valueOf methods: "12" becomes Integer
                    // 12, "abc" throws and stops the loop, and Boolean.valueOf never throws, so
                    // "yes" becomes false. Any other keyClass gives a null key.
                    v1 = keyClass == Integer.class ? (T1)(Integer.valueOf(name)) :
                            (keyClass == Long.class ? (T1)(Long.valueOf(name)) :
                                    (keyClass == Boolean.class ? (T1)(Boolean.valueOf(name)) :
                                            (keyClass == Double.class ? (T1)(Double.valueOf(name)) :
                                                 (keyClass == String.class ? (T1)name : null))));
                    if(valueClass == Integer.class){
                        v2 = (T2)(Integer.valueOf(tmp.getInt(name)));
                    }else if(valueClass == Long.class){
                        v2 = (T2)(Long.valueOf(tmp.getLong(name)));
                    }else if (valueClass == Boolean.class){
                        v2 = (T2)(Boolean.valueOf(tmp.getBoolean(name)));
                    }else if (valueClass == Double.class){
                        v2 = (T2)(Double.valueOf(tmp.getDouble(name)));
                    }else if(valueClass == String.class){
                        v2 = (T2)(tmp.getString(name));
                    }else if(JsonSerializable.class.isAssignableFrom(valueClass)){
                        v2 = (T2)provider.getComponent(componentClass, componentType);
                        ((JsonSerializable)v2).fromJson(tmp.getJSONObject(name));
                    }else{
                        v2 = null;
                    }
                    // Entries are stored even with a null key or null value.
                    map.put(v1, v2);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
