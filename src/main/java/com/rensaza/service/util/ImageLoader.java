package com.rensaza.service.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows a caller's picture: the given photo URI, else the photo of the contact with that number;
 * the view keeps its default picture when there is none.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(ImageView view, String photoUri, String number, Runnable onLoaded) {
        Context context = view.getContext();
        Uri uri = !TextUtils.isEmpty(photoUri) ? Uri.parse(photoUri) : contactPhoto(context, number);
        Bitmap bitmap = uri == null ? null : decode(context, uri);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            if (onLoaded != null) {
                onLoaded.run();
            }
        }
    }

    private static Uri contactPhoto(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor c = null;
        try {
            c = context.getContentResolver().query(lookup, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            if (c != null && c.moveToFirst()) {
                return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getLong(0));
            }
        } catch (RuntimeException e) {
            Logger.debug("whosdk", "no contact lookup: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            InputStream in = "content".equals(uri.getScheme()) && uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())
                    ? ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri)
                    : context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
