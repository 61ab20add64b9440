/*
 * Downloads an image from the URL given as the first task parameter into the external Pictures
 * directory on a background thread. It then reports the result to a PictureSaveListener in
 * onPostExecute. saveImage names the file from the Location header when present, else from the
 * request URL, and adds an extension from an image Content-Type. It copies the stream and hands
 * the file to the media scanner. Any exception yields false, and both streams are closed in every
 * case.
 */
package com.mopub.mraid;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.mopub.common.MoPubHttpUrlConnection;
import com.mopub.common.Preconditions;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.util.ResponseHeader;
import com.mopub.common.util.Streams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

@VisibleForTesting
class PictureSaveTask extends AsyncTask<String, Void, Boolean> {

    private final Context appContext;
    private final PictureSaveListener listener;

    public PictureSaveTask(final Context context,
                           final PictureSaveListener listener) {
        // The application context is kept because the media scan it is used for can run after the
        // caller is gone.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(final String... params) {
        return saveImage(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        notifyListener(success);
    }

    protected Boolean saveImage(final String[] params) {
        // Without a URL the save fails before touching storage.
        if (params == null || params.length == 0 || params[0] == null) {
            return false;
        }

        final File targetDirectory = getPicturesDirectory();
        // The mkdirs result is ignored; if the directory cannot be made, opening the output stream
        // throws and the save reports failure.
        targetDirectory.mkdirs();

        final String url = params[0];

        BufferedInputStream in = null;
        FileOutputStream out = null;
        try {
            // Parsed as a URI so that query parameters are left out of the file name
            final URI uri = URI.create(url);

            final HttpURLConnection urlConnection =
                    MoPubHttpUrlConnection.getHttpUrlConnection(url);
            in = new BufferedInputStream(urlConnection.getInputStream());

            // A Location header, when present, supplies the name instead of the request URL.
            String location = urlConnection.getHeaderField(ResponseHeader.LOCATION.getKey());

            final URI branchedUri;
            if (!TextUtils.isEmpty(location)) {
                branchedUri = URI.create(location);
            } else {
                branchedUri = uri;
            }

            // getFileName returns null when the chosen URI has no path; new File then throws, and
            // the catch turns that into failure.
            final String fileName = getFileName(branchedUri, urlConnection.getHeaderFields());
            final File f = new File(targetDirectory, fileName);
            out = new FileOutputStream(f);
            Streams.copyContent(in, out);
            // The scan starts only after the copy completes, and the task does not wait for it.
            scanFile(f.toString());

            return true;
        } catch (Exception e) {
            // Network, parsing and file errors all end here as false.
            return false;
        } finally {
            Streams.closeStream(in);
            Streams.closeStream(out);
        }
    }

    protected void notifyListener(final Boolean success) {
        // A null result counts as failure.
        if (success != null && success) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    private String getFileName(final URI uri,
            final Map<String, List<String>> headers) {
        Preconditions.checkNotNull(uri);

        final String path = uri.getPath();

        // The path is sometimes null depending on whether the URL is valid
        if (path == null || headers == null) {
            return null;
        }

        // File is used only to take the last path segment, e.g. /img/cat gives cat.
        final File file = new File(path);
        final String fileName = file.getName();

        // If a content-type is set, mimic it for the file extension
        final List<String> contentTypes = headers.get("Content-Type");
        if (contentTypes == null || contentTypes.isEmpty() || contentTypes.get(0) == null) {
            return fileName;
        }

        // Only the first Content-Type value is used, split at ';' so each piece is checked on its
        // own.
        final String[] splitContentTypes = contentTypes.get(0).split(";");

        for (final String contentType : splitContentTypes) {
            if (!contentType.contains("image/")) {
                continue;
            }

            // Example: "image/png; charset=x" gives ".png", so cat becomes cat.png while cat.png
            // stays unchanged.
            String extension = "." + contentType.split("/")[1];
            if (!fileName.endsWith(extension)) {
                return fileName + extension;
            } else {
                return fileName;
            }
        }

        return fileName;
    }

    private File getPicturesDirectory() {
        // Resolves to the Pictures folder under the external storage root.
        return new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES);
    }

    /**
     * Scans the saved file, so that it is added to the image gallery.
     */
    private void scanFile(String path) {
        // The client receives its connection after construction because each object needs the
        // other.
        final MediaScannerClient client = new MediaScannerClient(path, null);
        final MediaScannerConnection mediaScannerConnection =
                new MediaScannerConnection(appContext, client);
        client.setConnection(mediaScannerConnection);
        mediaScannerConnection.connect();
    }
}
