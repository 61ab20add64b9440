/*
 * Runs the scanner's app-data pass on its own thread, using the progress share given at
 * construction.
 */
package com.duapps.antivirus.trash.scan;

class AppDataScanTask implements Runnable {
    final int progress;
    final AppTrashScanner scanner;

    AppDataScanTask(AppTrashScanner scanner, int progress) {
        this.scanner = scanner;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.scanner.scanAppData(this.progress);
    }
}
