package com.daldato.library.download;

/** What the engine remembers about one URL between attempts: ETag, retry and redirect counts. */
interface KeyValueStore {
    void open(String id);

    String getString(String key);

    long getLong(String key, long def);

    int getInt(String key, int def);

    void putString(String key, String value);

    void putLong(String key, long value);

    void putInt(String key, int value);

    /** Forgets everything remembered for the id. */
    void remove(String id);
}
