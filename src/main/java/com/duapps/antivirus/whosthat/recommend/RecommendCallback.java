package com.duapps.antivirus.whosthat.recommend;

/** Told when a recommendation is shown for a request. */
public interface RecommendCallback {
    default void onRecommendShown(RecommendRequest request) {
    }
}
