package com.misarix.photo.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {
    /**
     * The file path of a MediaStore content URI, read from its DATA column; null when the URI has
     * no row or no path.
     */
    public static String getFilePath(Context context, Uri uri) {
        // Try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is DATA, the only projected column.
                return cursor.getString(0);
            }
        }
        return null;
    }
}
