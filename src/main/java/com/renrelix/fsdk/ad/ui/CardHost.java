package com.renrelix.fsdk.ad.ui;

/**
 * What shows a call card (its activity or its float window): it puts the ad card's view into the
 * card's ad container.
 */
public interface CardHost {
    void fillCardContainer();
}
