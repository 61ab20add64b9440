package net.selladex;

import java.io.UnsupportedEncodingException;

/**
 * Supplies the path and query that buildRequestUrl joins into a lookup-server URL.
 */
public interface RequestParams {
    String getPath();
    String getQuery() throws UnsupportedEncodingException;
}
