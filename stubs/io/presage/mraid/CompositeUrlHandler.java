/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the handlers of one web view, asked in turn.
 */
package io.presage.mraid;

public final class CompositeUrlHandler implements MraidUrlHandler {

    private final MraidUrlHandler[] handlers;

    public CompositeUrlHandler(MraidUrlHandler[] handlers) {
        this.handlers = handlers;
    }
}
