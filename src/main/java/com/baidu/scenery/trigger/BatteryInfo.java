/*
 * Serializable holder for one battery reading, with raw level and scale alongside computed and
 * reported percentages, plug type and status. toString prints every field on one line for logging.
 */
package com.baidu.scenery.trigger;

import java.io.Serializable;

public class BatteryInfo implements Serializable{
    public int level;
    public int scale;
    /**
     * Package-private, unlike the other fields, but still included in toString.
     */
    int reportedPercent;
    public int percent;
    public int plugType;
    public int status;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("level=").append(level);
        sb.append(", scale=").append(scale);
        sb.append(", reportedPercent=").append(reportedPercent);
        sb.append(", percent=").append(percent);
        sb.append(", plugType=").append(plugType);
        sb.append(", status=").append(status);
        return sb.toString();
    }
}
