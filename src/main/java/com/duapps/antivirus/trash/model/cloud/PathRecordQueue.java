/*
 * Process-wide FIFO of pending upload records: CloudSyncManager.loadRecords appends rows, and
 * CloudPathApi.buildPendingJson drains them batchSize at a time.
 */
package com.duapps.antivirus.trash.model.cloud;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 存放待上传记录的数据队列。
 */
public class PathRecordQueue {

	private static volatile PathRecordQueue instance = null;

	private int batchSize = 20;
	private LinkedList<PathRecord> records = new LinkedList<PathRecord>();

	private PathRecordQueue() {

	}

	public static PathRecordQueue getInstance() {
		if (instance == null) {
			synchronized (PathRecordQueue.class) {
				if (instance == null) {
					instance = new PathRecordQueue();
				}
			}
		}
		return instance;
	}

	public void addRecord(long id, long utime) {
		PathRecord rec = new PathRecord(this);
		rec.id = id;
		rec.utime = utime;

		records.add(rec);
	}

	/**
	 * Removes and returns at most batchSize records from the head. With 45 queued, successive
	 * calls return 20, 20, 5, then an empty list.
	 */
	public List<PathRecord> takeBatch() {
		List<PathRecord> batch = new ArrayList<PathRecord>();
		if (records.size() > batchSize) {
			for (int i = 0; i < batchSize; i++) {
				batch.add(records.remove());
			}
		} else {
			batch = new ArrayList<PathRecord>(records);
			records.clear();
		}

		return batch;
	}
}
