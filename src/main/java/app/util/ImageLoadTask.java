/*
 * Downloads an image over HTTP on a background thread and shows it in an ImageView held through a
 * weak reference. onPreExecute shows the placeholder and, only then, sets a size limit based on
 * the screen width. doInBackground requests the URL twice: once to read only the image bounds, and
 * once to decode with a sample size worked out from that limit. onPostExecute shows the bitmap if
 * the view still exists. Any failure yields null and leaves the placeholder showing.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

    private WeakReference imageRef;

    /**
     * maxWidth and maxHeight stay 0 unless a placeholder was given. A limit of 0 turns off
     * downsampling.
     */
    private int maxWidth;

    private int maxHeight;

    private int placeholderRes;

    private Bitmap bitmap;

    public ImageLoadTask(ImageView view, int placeholderRes) {
        this.imageRef = new WeakReference(view);
        this.placeholderRes = placeholderRes;
    }

    private Bitmap loadBitmap(String... params) {
        Bitmap bm = null;

        if (params != null) {
            // Only the first URL is used.
            final String url = params[0];
            if ((url != null) && !TextUtils.isEmpty(url)) {
                try {
                    InputStream is = openStream(url);
                    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                    boundsOptions.inJustDecodeBounds = true;
                    // This pass fills only outWidth and outHeight. The stream is then closed, and
                    // a second request supplies the bytes for the full decode.
                    BitmapFactory.decodeStream(is, null, boundsOptions);

                    try {
                        if (is.markSupported()) {
                            is.reset();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        is.close();
                        is = null;
                    }
                    is = openStream(url);
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inJustDecodeBounds = false;

                    int targetWidth = maxWidth;
                    int targetHeight = maxHeight;
                    int height = boundsOptions.outHeight;
                    int width = boundsOptions.outWidth;
                    int inSampleSize = 1;

                    // Downsampling applies only when both limits are positive and the image
                    // exceeds one of them. The smaller rounded ratio is used. For example, a
                    // 2000x1000 image with limits 1056x552 gives round(1000/552)=2 and
                    // round(2000/1056)=2, so inSampleSize is 2 and the result is about 1000x500.
                    if (targetWidth > 0 && targetHeight > 0 && (height > targetHeight || width > targetWidth)) {
                        final int hinSampleSize = Math.round((float) height / targetHeight);
                        final int winSampleSize = Math.round((float) width / targetWidth);

                        inSampleSize = Math.min(hinSampleSize, winSampleSize);
                    }
                    decodeOptions.inSampleSize = inSampleSize;
                    try {
                        bm = BitmapFactory.decodeStream(is, null, decodeOptions);
                    } finally {
                        is.close();
                        is = null;
                    }

                    // A stream that does not decode as an image gives null here.
                    if (bm == null) {
                        return null;

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bm = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                    bm = null;
                }

            }
        }
        return bm;
    }

    private static InputStream openStream(String url) throws IOException {
        InputStream is = null;
        HttpURLConnection conn = openConnection(url);
        // Follows at most five redirects
        for (int i = 0; conn.getResponseCode() / 100 == 3 && i < 5; i++) {
            conn = openConnection(conn.getHeaderField("Location"));
        }

        try {
            is = conn.getInputStream();
        } catch (IOException e) {

            throw e;
        }

        return new BufferedInputStream(is, 32768);
    }

    private static HttpURLConnection openConnection(String urlStr) throws IOException {
        final String utf8Star = "@#&=*+-_.,:!?()/~'%";
        // Percent-encodes every character except letters, digits and the listed set. Existing %
        // escapes and URL delimiters pass through unchanged, while spaces become %20.
        String decodeUrl = Uri.encode(urlStr, utf8Star);
        URL url = new URL(decodeUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connecting and reading each time out after 5000 ms, which surfaces as an IOException.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        return conn;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The result is dropped if the view has already been collected. Otherwise bitmap keeps a
        // reference to the image shown.
        if ((result != null) && (this.imageRef.get() != null)) {
            bitmap = result;
            ((ImageView) imageRef.get()).setImageBitmap(result);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The limits are set only when a positive placeholder resource is given, so without one
        // the image decodes at full size. The 0.5236 factor gives about a 1.91 to 1
        // width-to-height box; a screen width of 1080 gives 1056 by 552.
        if ((this.placeholderRes > 0) && (this.imageRef.get() != null)) {
            ((ImageView) imageRef.get()).setImageResource(this.placeholderRes);

            maxWidth = DisplayUtils.getScreenWidth() - 24;
            maxHeight = (int) (maxWidth * 0.5236F);
        }
    }
}
