package com.baidu.download;

/**
 * A runtime exception with a string value to carry details.
 */
public class DetailException extends RuntimeException {

    private static final long serialVersionUID = -7313278987474923642L;
    public String detail;
}
