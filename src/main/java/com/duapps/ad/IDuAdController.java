package com.duapps.ad;

/**
 * An ad controller of one placement, as kept by {@link PullRequestController}.
 */
public interface IDuAdController {
    void fill();

    void load();

    void destroy();

    void clearCache();

    void setPriority(String[] priority);
}
