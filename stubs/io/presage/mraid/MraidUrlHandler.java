/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: a handler of the URLs that an ad's web view opens.
 */
package io.presage.mraid;

public interface MraidUrlHandler {
}
