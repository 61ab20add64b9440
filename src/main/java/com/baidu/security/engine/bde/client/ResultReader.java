package com.baidu.security.engine.bde.client;

/**
 * The native feature data of one batch, with the format version the server reads it in.
 */
public class ResultReader {
    private final byte[] data;
    private final String format;

    public ResultReader(byte[] data, String format) {
        this.data = data;
        this.format = format;
    }

    public byte[] getData() {
        return data;
    }

    public String getFormat() {
        return format;
    }
}
