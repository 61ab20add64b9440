/*
 * Runs a task's work on whichever thread calls execute and hands the result and any progress to
 * the main thread through one shared MainThreadHandler. onPreExecute is called from this
 * constructor, so overrides run before the subclass's own fields are initialized.
 */
package com.baidu.video.download;

/**
 * 后台任务，用于实现下载
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    private Params[] params;
    /**
     * Downloader sets this to mark a task as claimed by a worker.
     */
    public boolean cancelled = false;
    private static MainThreadHandler handler = new MainThreadHandler();

    public BackgroundTask(Params... params) {
        this.params = params;
        onPreExecute();
    }

    public void execute() {
        // doInBackground blocks the calling thread; only the delivery of its result is posted.
        final Result result = doInBackground(params);
        handler.obtainMessage(MainThreadHandler.MSG_POST_EXECUTE,
                new TaskResult<Result>(this, result)).sendToTarget();
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    @SuppressWarnings( { "unchecked" })
    protected final void publishProgress(Progress... values) {
        handler.obtainMessage(MainThreadHandler.MSG_PROGRESS_UPDATE,
                new TaskResult<Progress>(this, values)).sendToTarget();
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }
}
