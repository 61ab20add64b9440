/*
 * Collects an error code, a position and a page through chained setters and produces a
 * CardStatsReporter. build refuses to produce one unless the error code is above zero and a page
 * is set.
 */
package com.duapps.antivirus.card;

/**
 * 用于构造卡片统计信息来实例化 {@link CardStatsReporter}
 *
 */
public class CardStatsBuilder {
    int errorCode = -1;
    /**
     * Position defaults to -100 and is not checked, so a report built without withPosition carries
     * -100.
     */
    int position = -100;
    EntranceType page;

    public CardStatsBuilder withErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public CardStatsBuilder withPosition(int position) {
        this.position = position;
        return this;
    }

    public CardStatsBuilder withPage(EntranceType page) {
        this.page = page;
        return this;
    }

    public CardStatsReporter build() {
        validate();

        CardStatsReporter reporter = new CardStatsReporter();
        reporter.setErrorCode(errorCode);
        reporter.setPosition(position);
        reporter.setPage(page);
        return reporter;
    }

    private void validate() {
        // The default of -1 fails this check, so every caller must call withErrorCode with a value
        // above zero before build.
        if (errorCode <= 0) {
            throw new IllegalArgumentException("Missed [errorCode]!");
        }
        if (page == null) {
            throw new IllegalArgumentException("Missed [pageType]!");
        }
    }
}
