// Stand-in for the MoPub SDK (mopub-sdk is not served here): its marker of members kept visible for tests.
package com.mopub.common;

public @interface VisibleForTesting {
}
