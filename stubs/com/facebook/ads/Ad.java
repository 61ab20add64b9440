// Stand-in for the Facebook Audience Network SDK (not served by any registry): an ad object.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
