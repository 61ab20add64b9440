package com.baidu.scenery.trigger.monitor;

public interface TriggerListener {

    /**
     * Reports the secondary value first and the primary value second, in the order TriggerManager
     * passes them.
     */
    public void onValueChanged(double secondary, double primary);

    /**
     * <b>IMPORTANT NOTICE:</b>
     * <p>
     * You may receive this callback BEFORE {@code onValueChanged} is called.
     */
    public void onResult(TriggerResult result);
}
