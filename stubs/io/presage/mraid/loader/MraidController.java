/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the engine's set-up before a load or a show. There is no MRAID script to prepare
 * here.
 */
package io.presage.mraid.loader;

public final class MraidController {

    public static final MraidController INSTANCE = new MraidController();

    private MraidController() {
    }

    public static void prepare() {
    }
}
