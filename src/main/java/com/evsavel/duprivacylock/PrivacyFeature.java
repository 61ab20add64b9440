/*
 * Feature keys whose ordinals serve as PrivacyFragment's permission request codes.
 */
package com.evsavel.duprivacylock;

enum PrivacyFeature {
    APPLOCK,
    PRIVACY_PICTURE,
    PRIVACY_VIDEO,
    PRIVACY_CLEAN,
    PRIVACY_CALL,
    NONE
}
