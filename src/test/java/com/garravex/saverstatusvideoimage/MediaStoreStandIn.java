package com.garravex.saverstatusvideoimage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.Assert;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the device's media store and scanner in tests: one in-memory table of videos, queried
 * with the app's own selection, arguments and sort order.
 */
public class MediaStoreStandIn extends ContentProvider {
    /** Every cursor handed out since the provider was set up. */
    static final List<Cursor> cursors = new ArrayList<>();
    private SQLiteDatabase db;

    /** As on a device, the public folders such as Download lie under the storage root, which FileProvider shares. */
    static void storageAsOnADevice() throws Exception {
        // FileProvider keeps its roots for the process; each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Creates an empty video file in Download and its media store row. */
    static File video(Context context, String name, long taken) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        file.getParentFile().mkdirs();
        Assert.assertTrue(file.createNewFile());
        ContentValues row = new ContentValues();
        row.put("bucket_id", "1");
        row.put("bucket_display_name", "Download");
        row.put("_data", file.getAbsolutePath());
        row.put("duration", "65000");
        row.put("datetaken", taken);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    @Override
    public boolean onCreate() {
        cursors.clear();
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT,"
                + " _data TEXT, duration TEXT, title TEXT, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Cursor cursor = db.query("video", projection, selection, args, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("video", null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }
}
