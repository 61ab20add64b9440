/*
 * Reads the system build.prop file from the system root directory into a Properties object once,
 * at creation, and answers lookups from that snapshot; create throws IOException when the file
 * cannot be opened or read.
 */
package com.daldato.lazyswipe.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {

    private final Properties properties;

    private BuildProp() throws IOException {
        properties = new Properties();

        File propsFile = new File(Environment.getRootDirectory(), "build.prop");
        FileInputStream input = new FileInputStream(propsFile);
        properties.load(input);
        input.close();
    }

    public String getProperty(String name, String defaultVal) {
        return properties.getProperty(name, defaultVal);
    }

    public static BuildProp create() throws IOException {
        return new BuildProp();
    }
}
