/*
 * Turns an APK file into a content uri under AUTHORITY and opens that uri back as the same file.
 * uriFor and openFile are the two halves: the uri path is the file's absolute path, so openFile
 * needs no lookup. The type is always the APK mime type, and the table operations do nothing.
 */
package app.andy.imchat_flutter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves an APK file read-only under a content uri, for the system installer that the app grants
 * it to; file uris are refused from Android 7.
 */
public class ApkProvider extends ContentProvider {
    static final String AUTHORITY = "app.andy.imchat_flutter.apk";
    static final String APK_TYPE = "application/vnd.android.package-archive";

    static Uri uriFor(File apk) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).path(apk.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return APK_TYPE;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Whatever mode is asked for, the file opens read-only; a missing file throws
        // FileNotFoundException to the reader.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
