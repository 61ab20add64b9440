/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the handlers of one web view, asked in turn. There is no MRAID script here, so no URL
 * comes to them.
 */
package io.presage.mraid;

public final class CompositeUrlHandler implements MraidUrlHandler {

    public CompositeUrlHandler(MraidUrlHandler[] handlers) {
    }
}
