package com.daldato.library.notify;

/** A progress or completion event of a notify download, handed to the listeners of its topic. */
public class NotifyEvent {
    public String id;
    public String topic;
    public String path;
    public long size;
    public long offset;
    public String extras;
    public int status;
}
