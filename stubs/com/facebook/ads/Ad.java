// Stand-in for the Facebook Audience Network SDK (ad SDKs are not brought in here): an ad object.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
