package com.daldato.library;

/** The library configuration under the field names another host uses. */
public class LibraryConfig extends DxLibraryConfig {
    public String tag;
    public boolean statEnabled;
    public boolean testEnv;
}
