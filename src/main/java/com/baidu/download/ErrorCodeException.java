package com.baidu.download;

/**
 * Runtime exception carrying a code value.
 */
public class ErrorCodeException extends RuntimeException {
    private static final long serialVersionUID = -4505133311199751302L;
    public int code;

    protected ErrorCodeException() {
        super();
    }
}
