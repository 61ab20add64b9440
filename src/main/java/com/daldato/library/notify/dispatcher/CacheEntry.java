package com.daldato.library.notify.dispatcher;

class CacheEntry {

    String id;
    String uri;
    int version;
}
