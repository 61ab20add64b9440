/*
 * Loads the system build properties file from the device's root directory into a Properties object
 * that getProperty then queries with a fallback value. load is the only way to construct one, and
 * it throws IOException when the file cannot be read.
 */
package com.duapps.search.internal.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildPropReader {

    private final Properties properties = new Properties();

    private BuildPropReader() throws IOException {
        // Read from the /system/build.prop file
        FileInputStream buildPropStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        properties.load(buildPropStream);
        buildPropStream.close();
    }

    public String getProperty(final String name, final String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public static BuildPropReader load() throws IOException {
        return new BuildPropReader();
    }
}
