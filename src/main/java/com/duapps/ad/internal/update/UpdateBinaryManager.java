/*
 * Reads the first 30 bytes of a file from the public downloads content provider by download id,
 * Base64-encodes them and hands the string to doUpdate. update queues each request on a
 * single-thread executor, so reads run off the caller's thread one at a time, in the order they
 * were submitted. readSize(int) opens and closes the descriptor and stream, and
 * readSize(InputStream) does the read and encoding. The singleton is created lazily from the
 * application context.
 */
package com.duapps.ad.internal.update;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateBinaryManager {
    private static UpdateBinaryManager sInstance;

    private Context mContext;

    private ExecutorService mSingleExcutorService;

    private final static int MAX_READ_LEN = 30;

    private UpdateBinaryManager(Context context) {
        mSingleExcutorService = Executors.newSingleThreadExecutor();
        mContext = context;
    }

    /**
     * Lazy singleton without synchronization; it keeps the application context, not the caller's
     * context.
     */
    public static UpdateBinaryManager get(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateBinaryManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void update(final int downloadId) {
        mSingleExcutorService.execute(new Runnable() {

            @Override
            public void run() {
                // A null result means the file was shorter than MAX_READ_LEN or could not be
                // opened or read, and in that case doUpdate is skipped.
                StringBuilder result = readSize(downloadId);
                if (result != null) {
                    doUpdate(result.toString());
                }
            }

        });
    }

    final void doUpdate(String info) {

    }

    private StringBuilder readSize(InputStream fis) {
        StringBuilder result = null;
        // Fixed 30-byte buffer; NO_PADDING with NO_WRAP gives a single unbroken line, and since 30
        // is a multiple of 3 the output is exactly 40 characters.
        byte[] desBuff = new byte[MAX_READ_LEN];
        try {
            result = new StringBuilder();
            fis.read(desBuff);
            result.append(Base64.encodeToString(desBuff, Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (IOException e) {
            result = null;
        }
        return result;
    }

    private StringBuilder readSize(int id) {
        StringBuilder result = null;
        FileInputStream fis = null;
        ParcelFileDescriptor pfd = null;
        try {
            Uri mUri = Uri.parse("content://downloads/public_downloads/" + id);
            pfd = mContext.getContentResolver().openFileDescriptor(mUri, "r");
            long totalLen = pfd.getStatSize();
            // Files under 30 bytes are skipped, leaving result null.
            if (totalLen >= MAX_READ_LEN) {
                fis = new FileInputStream(pfd.getFileDescriptor());
                result = readSize(fis);
            }
        } catch (IOException e) {
        } finally {
            // The stream is closed before the descriptor it wraps, and close failures are ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
