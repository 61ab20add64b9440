package com.daldato.lazyswipe.tile;

/**
 * Marker interface for content items that trigger an action.
 */
public interface ActionContentItem extends ContentItem {

}
