/*
 * Base for cards that report richer stats: the ad source, a large-ad flag, a multi-item flag and
 * item counts, on top of the entrance and card name. Both methods build the JSON, log a readable
 * line, and send it as "anti_card". Any exception is printed, and the event is then dropped.
 * Unlike BaseCard's events, these omit "enter" and "card_page_state".
 */
package com.duapps.antivirus.card;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;

import org.json.JSONObject;

public abstract class StatsCard extends BaseCard {
    /**
     * Only the CONTENT value matters here: it sets "anti_multi" to true in both events.
     */
    protected CardType displayType;

    public StatsCard(CardType displayType, EntranceType fromType, int position) {
        super(fromType, position);
        this.displayType = displayType;
    }

    /**
     * This is an overload, so BaseCard's one-argument reportShow still exists beside it.
     * "anti_pos" comes from the argument, while the log line prints getPosition(), so the two can
     * differ.
     */
    public void reportShow(int position, int totalCount, String source, boolean isAdLarge) {
        try {
            JSONObject value = new JSONObject();
            value.put("anti_type", resultPage.getKey());
            value.put("action", "anti_show");
            value.put("card_name", getCardName());
            value.put("anti_pos", position);
            value.put("result_card_source", resultPage.getTitle());
            value.put("anti_src", source);
            value.put("anti_ad_lg", isAdLarge);
            value.put("anti_multi", CardType.CONTENT == displayType);
            value.put("anti_count", totalCount);

            Logger.logInfo("StatsConstants", "结果页: " + resultPage.getKey() + ", 点击或展示: " + "anti_show" + ", "
                    + "卡片: " + getCardName() + ", 位置: " + getPosition() + ", 渠道: " + source + ", 大图: "
                    + isAdLarge + ", 多图: " + (CardType.CONTENT == displayType) + ", "
                    + "总数: " + totalCount);

            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("anti_card", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click variant: same fields as the show event plus "anti_index", which takes currCount as the
     * index of the item clicked out of totalCount.
     */
    public void reportRecommendClick(int position, int totalCount, int currCount,
                                     String source, boolean isAdLarge) {
        try {
            JSONObject value = new JSONObject();
            value.put("anti_type", resultPage.getKey());
            value.put("action", "anti_rcc");
            value.put("result_card_source", resultPage.getTitle());
            value.put("card_name", getCardName());
            value.put("anti_pos", position);
            value.put("anti_src", source);
            value.put("anti_ad_lg", isAdLarge);
            value.put("anti_multi", CardType.CONTENT == displayType);
            value.put("anti_count", totalCount);
            value.put("anti_index", currCount);

            Logger.logInfo("StatsConstants", "结果页: " + resultPage.getKey() + ", 点击或展示: " +
                    "anti_rcc" + ", " + "卡片: " + getCardName() + ", 位置: " + getPosition() + ", 渠道: " + source + ", 大图: "
                    + isAdLarge + ", 多图: " + (CardType.CONTENT == displayType) + ", "
                    + "总数: " + totalCount + ", 序号: " + currCount);

            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("anti_card", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
