/*
 * Holds one card statistics event and sends it through StatsReporter as a JSON object holding the
 * page key, the position and the error code, under the event key given to report. CardStatsBuilder
 * fills instances after checking the error code and page.
 */
package com.duapps.antivirus.card;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义卡片统计类，目的是所有的自定义卡片都采用统一的上报逻辑，
 * 不同卡片之间的统计字段互不干扰。
 *
 * 需要传递各个卡片必要的统计值，
 * 如果相应数值无效，则无法创建统计类
 *
 */
public class CardStatsReporter {
    /**
     * These are the field names inside the reported JSON, so changing them changes the report
     * format that is sent.
     */
    final String errorKey = "error";
    final String posKey = "pos";
    final String pageKey = "page";

    private int errorCode = -1;
    private int position;
    private EntranceType page;

    public CardStatsReporter() {
    }

    /**
     * 设定错误码
     *
     * @param code 错误码
     */
    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    /**
     * 设定当前卡片位置
     * @param position 卡片位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 广告卡片所在的页面
     * @param page {@link EntranceType}
     */
    public void setPage(EntranceType page) {
        this.page = page;
    }

    /**
     * 统计上报错误原因
     */
    public void report(String key) {
        try {
            JSONObject reportInfo = new JSONObject();
            // page must be set before report, because getKey() is called on it directly. A
            // JSONException only prints the stack trace, and the event is then not sent.
            reportInfo.put(pageKey, page.getKey());
            reportInfo.put(posKey, position);
            reportInfo.put(errorKey, errorCode);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson(key, reportInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
