// Stand-in for the Facebook core SDK's AppLinkData.CompletionHandler (named "b_2" where the app uses it).
package com.facebook.applinks;

public interface b_2 {
    void a(a_2 appLinkData);
}
