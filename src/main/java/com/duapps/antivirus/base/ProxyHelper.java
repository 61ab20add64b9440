/*
 * Returns the system proxy host and port by a path that depends on API level. It uses the
 * context-based Proxy calls below 16, the default-proxy calls from 17, and on 16 a reflected
 * Proxy.getProxy(Context, String) for the target URL. Both getters fall back to a null host and
 * port -1.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class ProxyHelper {
    /**
     * Looked up once in the static block. It is null when the method is not found, which leaves
     * the API 16 path at its defaults.
     */
    private static Method proxyGetter;

    public static String getProxyHost(final Context context, final String targetUrl) {
        String proxyHost = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            proxyHost = Proxy.getHost(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            proxyHost = Proxy.getDefaultHost();
        } else if (proxyGetter != null) {
            // API 16: read the proxy through the reflected getProxy method
            try {
                final java.net.Proxy proxy = (java.net.Proxy) proxyGetter.invoke(null, context, targetUrl);
                // A null result or NO_PROXY keeps the host null.
                if (proxy != null && proxy != java.net.Proxy.NO_PROXY) {
                    final SocketAddress addr = proxy.address();
                    proxyHost = ((InetSocketAddress) addr).getHostName();
                }
            } catch (final IllegalAccessException e) {
            } catch (final InvocationTargetException e) {
            }
        }
        return proxyHost;
    }

    public static int getProxyPort(final Context context, final String targetUrl) {
        int proxyPort = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            proxyPort = Proxy.getPort(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            proxyPort = Proxy.getDefaultPort();
        } else if (proxyGetter != null) {
            // API 16: read the proxy through the reflected getProxy method
            try {
                final java.net.Proxy proxy = (java.net.Proxy) proxyGetter.invoke(null, context, targetUrl);
                // A null result or NO_PROXY keeps the port at -1, and reflection exceptions are
                // swallowed with the same outcome.
                if (proxy != null && proxy != java.net.Proxy.NO_PROXY) {
                    final SocketAddress addr = proxy.address();
                    proxyPort = ((InetSocketAddress) addr).getPort();
                }
            } catch (final IllegalAccessException e) {
            } catch (final InvocationTargetException e) {
            }
        }
        return proxyPort;
    }

    static {
        try {
            // Static initializers finish before either getter can run, so the API 16 branch always
            // sees the result of this lookup.
            proxyGetter = Proxy.class.getMethod("getProxy", Context.class, String.class);
        } catch (final NoSuchMethodException e) {
            proxyGetter = null;
        }
    }
}
