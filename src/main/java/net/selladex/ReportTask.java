package net.selladex;

/**
 * Carries one number report; reportNumber runs it on CallTypeHelper's executor. It issues a GET
 * built from ReportParams, ignores the response, and logs and drops any failure.
 */
final class ReportTask implements Runnable {
    final String number;
    final String e164Number;
    /**
     * Holds the name argument that reportNumber passes in; ReportParams sends it as tag.
     */
    final String tag;
    final int type;

    ReportTask(String number, String e164Number, String tag, int type) {
        this.number = number;
        this.e164Number = e164Number;
        this.tag = tag;
        this.type = type;
    }

    @Override
    public final void run() {
        try {
            RensaZaApi.httpGet(RensaZaApi.buildRequestUrl(new ReportParams(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
