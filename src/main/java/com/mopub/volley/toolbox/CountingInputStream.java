/*
 * Wraps a stream and counts the bytes actually delivered through either read method, so a caller
 * can learn how much was consumed.
 */
package com.mopub.volley.toolbox;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class CountingInputStream extends FilterInputStream {
    int bytesRead;

    CountingInputStream(final InputStream in) {
        super(in);
        bytesRead = 0;
    }

    @Override
    public int read() throws IOException {
        final int result = super.read();

        // -1 marks end of stream and is not counted as a byte.
        if (result != -1) {
            bytesRead++;
        }

        return result;
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int count) throws IOException {
        final int result = super.read(buffer, offset, count);

        if (result != -1) {
            // Adds the count actually returned, e.g. a request for 512 bytes that returns 300 adds
            // 300.
            bytesRead += result;
        }

        return result;
    }
}
