package com.baidu.download;

import java.net.URLConnection;

/**
 * Settings consulted by the downloader for cache expiry, URL rewriting, retries, timeouts and
 * request headers.
 */
public interface DownloadConfig {

    /**
     *
     * @param url the url to be checked
     * @param now the timestamp to be checked against the current time
     * @return true if the cache is expired
     */
    public abstract boolean isExpired(String url,
            long now);

    /**
     * @return true if enabled, false otherwise
     */
    public abstract boolean isEnabled();

    /**
     * @param url the URL to be re-written
     * @return the re-written URL
     */
    public abstract String mapUrl(String url);

    /**
     * @return number of times a retry will be performed for the
     * failed task
     */
    public abstract int getRetryCount();

    /**
     * @return the number of milliseconds for connection timeout
     */
    public abstract int getConnectTimeout();

    /**
     * @return the number of milliseconds for reading timeout
     */
    public abstract int getReadTimeout();

    /**
     * @return true when logging is enabled
     */
    public abstract boolean isDebugEnabled();

    /**
     * @return the user agent info for the network request
     */
    public abstract String getUserAgent();

    /**
     * insert additional headers
     * @param conn the HTTP connection
     */
    public abstract void applyHeaders(URLConnection conn);

    /**
     * @return true if gzip is enabled
     */
    public abstract boolean isGzipEnabled();

    /**
     * @return the proxy host
     */
    public abstract String getProxyHost();

    /**
     * @return the maximum size in bytes of the cache in the given directory
     */
    public abstract long getCacheSize(String cacheDir);

}
