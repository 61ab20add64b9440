/*
 * Loads the system partition's build.prop into a Properties table once per load() call, then
 * answers key lookups from that snapshot, returning the caller's default for keys it lacks.
 */
package com.baidu.scenery.helper;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {

    private final Properties properties;

    private BuildProp() throws IOException {
        properties = new Properties();
        FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        properties.load(fis);
        fis.close();
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Each call rereads the file, and a file that cannot be read surfaces as an IOException.
     */
    public static BuildProp load() throws IOException {
        return new BuildProp();
    }

}
