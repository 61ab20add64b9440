/*
 * Counts down the tasks stopped by a cancel and calls the owner's onAllTasksDone when the last
 * stop is reported.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class TaskCompletionCounter {
	final SerialScanController owner;
	int taskCount;
	
	public TaskCompletionCounter(SerialScanController owner) {
		this.owner = owner;
		this.taskCount = owner.tasks == null? 0 : owner.tasks.size();
	}
	
	public void onTaskDone() {
		if (--taskCount == 0) {
			owner.listener.onAllTasksDone();
		}
	}
}
