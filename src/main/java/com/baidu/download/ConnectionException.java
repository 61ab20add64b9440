package com.baidu.download;

/**
 * A runtime exception without extra details.
 */
public class ConnectionException extends RuntimeException {

    private static final long serialVersionUID = 5973922910740853219L;

    protected ConnectionException() {
        super();
    }
}
