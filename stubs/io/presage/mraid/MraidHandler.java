/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the handler that the in-ad browser hands MRAID calls to.
 */
package io.presage.mraid;

public final class MraidHandler {
}
