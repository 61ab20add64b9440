/*
 * Pending upload entry holding a row id and time, plus its creating queue.
 */
package com.duapps.antivirus.trash.model.cloud;

/**
 * 数据库中一条上传记录。
 */
public class PathRecord {

    public long id;
    public long utime;

    final PathRecordQueue queue;

    public PathRecord(PathRecordQueue queue) {
        this.queue = queue;
    }

}
