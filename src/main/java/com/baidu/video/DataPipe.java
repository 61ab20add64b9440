/*
 * Subscribes to one notification category and turns each JSON body it receives into per-sid grid
 * GIF and video settings stored through GridConfig. subscribe registers a listener that passes on
 * bodies whose tag equals the category, then also handles whatever body is already held for that
 * category. Both paths end in storeMessage, which skips empty bodies and logs JSON errors.
 * parseGridConfig then walks the grid array and writes one set of preferences per valid item.
 */
package com.baidu.video;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.scenery.helper.SceneryLog;
import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataPipe {
    /**
     * The listener stays registered for the category, and the context captured here is the one
     * every later store through it uses.
     */
    public static void subscribe(final Context context, final String category) {
        NotifyManager.registerListener(category, new NotifyListener() {

            @Override
            public void onNotify(String tag, String body) {
                if (SceneryLog.isEnabled()) {
                    SceneryLog.info("SDKGrid", "category " + tag + ", body " + body);
                }
                // The listener may be called with other tags, so only bodies for the subscribed
                // category are stored.
                if (TextUtils.equals(category, tag)) {
                    storeMessage(context, body);
                }
            }
        });
        // 订阅后立即处理当前已有的数据
        String body = NotifyManager.getData(category);
        // Handles data that arrived before this subscription, so a late subscriber does not have
        // to wait for the next push.
        if (!TextUtils.isEmpty(body)) {
            storeMessage(context, body);
        }
    }

    /**
     * Shared by the listener and the initial read. A malformed body is logged and discarded, and
     * any settings written before the error stay in place.
     */
    static void storeMessage(Context context, String body) {
        if (TextUtils.isEmpty(body)) {
            if (SceneryLog.isEnabled()) {
                SceneryLog.debug("SDKGrid", "storeDataPipeMess body==null return");
            }
            return;
        }
        if (SceneryLog.isEnabled()) {
            SceneryLog.debug("SDKGrid", "Data pipe, body = " + body);
        }
        try {
            parseGridConfig(context, body);
        } catch (JSONException e) {
            if (SceneryLog.isEnabled()) {
                SceneryLog.debug("SDKGrid", "storeDataPipeMess: JSONException:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    // 数据管道中，九宫格视频、GIF显示的配置
    public static void parseGridConfig(Context context, String dataPipe) throws JSONException {
        JSONObject json = new JSONObject(dataPipe);
        // getJSONArray throws JSONException when "grid" is missing or not an array, so such a body
        // stores nothing.
        JSONArray grid_config = json.getJSONArray("grid");
        if (grid_config != null) {
            final int length = grid_config.length();
            for (int i = 0; i < length; i++) {
                final JSONObject item = grid_config.optJSONObject(i);
                if (item != null) {
                    // An item without a sid, or with sid 0, is skipped because GridConfig ignores
                    // writes for INVALID_SID anyway.
                    final int sid = item.optInt("sid", GridConfig.INVALID_SID);
                    if (sid == GridConfig.INVALID_SID) {
                        continue;
                    }
                    // getJSONObject throws when gif_config is absent, which ends parsing of this
                    // item and all later ones.
                    JSONObject gif_config = item.getJSONObject("gif_config");
                    if (gif_config != null) {
                        // These defaults match GridConfig's read defaults, so a field missing here
                        // and a sid never written read back the same, e.g. repeat_count 1.
                        boolean is_show = gif_config.optBoolean("is_show", true);
                        String download_net = gif_config.optString("download_net", "wifi|mobile");
                        boolean is_show_ad_label = gif_config.optBoolean("is_show_ad_label", true);
                        int repeat_count = gif_config.optInt("repeat_count", 1);
                        int pre_download_count = gif_config.optInt("pre_download_count", 1);
                        GridConfig.setGifShow(context, is_show, sid);
                        GridConfig.setGifDownloadNet(context, download_net, sid);
                        GridConfig.setGifAdLabelShow(context, is_show_ad_label, sid);
                        GridConfig.setGifRepeatCount(context, repeat_count, sid);
                        GridConfig.setGifPreDownloadCount(context, pre_download_count, sid);
                    }

                    JSONObject video_config = item.getJSONObject("video_config");
                    if (video_config != null) {
                        boolean is_show = video_config.optBoolean("is_show", true);
                        // Video defaults to "wifi" alone, whereas the GIF default above is
                        // "wifi|mobile".
                        String download_net = video_config.optString("download_net", "wifi");
                        boolean is_show_ad_label = video_config.optBoolean("is_show_ad_label", true);
                        int pre_download_count = video_config.optInt("pre_download_count", 1);
                        GridConfig.setVideoShow(context, is_show, sid);
                        GridConfig.setVideoDownloadNet(context, download_net, sid);
                        GridConfig.setVideoAdLabelShow(context, is_show_ad_label, sid);
                        GridConfig.setVideoPreDownloadCount(context, pre_download_count, sid);
                    }
                }
            }
        }
    }
}
