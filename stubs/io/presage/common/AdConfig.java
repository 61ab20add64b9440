/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: the
 * publisher's ad settings, handed on to the ad request unread.
 */
package io.presage.common;

public final class AdConfig {
}
