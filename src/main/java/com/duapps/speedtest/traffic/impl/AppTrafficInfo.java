package com.duapps.speedtest.traffic.impl;

import com.daldato.acceleratecore.logic.process.impl.ProcessInfoImpl;
import com.daldato.acceleratecore.AccelerateCore;
import com.duapps.speedtest.listener.SpeedTestStateListener;
import com.duapps.utils.PackageInstallChecker;

/**
 * Traffic record for one app; getRxBytes returns received bytes, getTxBytes sent bytes, and
 * isKillable returns the killable flag.
 */
public class AppTrafficInfo extends ProcessInfoImpl implements SpeedTestStateListener {

    private String packageName = null;

    private long txBytes = 0;

    private long rxBytes = 0;

    private boolean killable = false;

    private boolean selected = false;

    public long getTxBytes() {
        return txBytes;
    }

    @Override
    public long getRxBytes() {
        return rxBytes;
    }

    @Override
    public boolean isKillable() {
        return killable;
    }

    /**
     * The flag set here is what isKillable reports and what the comparator sorts on.
     */
    @Override
    public void setKillable(boolean killable) {
        this.killable = killable;
    }

    @Override
    public void stop() {
        PackageInstallChecker.killPackage(AccelerateCore.getContext(), getPackageName());
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
