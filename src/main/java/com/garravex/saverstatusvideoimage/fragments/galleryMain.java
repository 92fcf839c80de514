/*
 * Shows a one-column list of downloaded videos found through MediaStore, and rebuilds that list on
 * demand. onCreateView sets up the ad manager and the list, then picks one of two loaders by API
 * level: loadScopedVideos on API 29 and above, loadLegacyVideos below that. Each loader queries
 * MediaStore video rows newest first and opens every matched file with MediaPlayer to read its
 * real duration. It then builds VideoItem objects into items and installs a fresh VideoAdapter on
 * recyclerView. The floating refresh button shows an interstitial when due, spins, and reruns the
 * same loader choice.
 */
package com.garravex.saverstatusvideoimage.fragments;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.VideoAdapter;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.model.VideoItem;

/**
 * Both loaders write items and adapter and call into recyclerView, so they can only run after
 * onCreateView has assigned recyclerView, which it does before the first load.
 */
public final class galleryMain extends Fragment {

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new instance on every load rather than refilled.
     */
    public VideoAdapter adapter;
    /**
     * Created in onCreateView; the refresh listener throws UninitializedPropertyAccessException if
     * it is still null when clicked.
     */
    public app.ads.AdManager adsManager;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.garravex.saverstatusvideoimage.R.layout.fragment_gallery, container, false);
        this.adsManager = new app.ads.AdManager(view.getContext());
        // The interstitial is loaded at creation, before any refresh click can ask for it.
        this.adsManager.loadInterstitial(view.getContext());

        this.recyclerView = view.findViewById(app.ads.ResourceIds.recyclerView);
        Context gridContext = this.getContext();
        // If the fragment has no context here, Intrinsics.throwNpe raises a NullPointerException
        // before the layout manager is built.
        if (gridContext == null) {
            Intrinsics.throwNpe();
        }
        // A grid with a span count of 1 lays the items out as a single vertical column.
        this.layoutManager = new GridLayoutManager(gridContext, 1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // API 29 is Android 10; from there the query matches the public Downloads folder, and
        // below it the Snap_Video_Downloader path fragment.
        if (Build.VERSION.SDK_INT >= 29) {
            Context context = this.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkNotNullExpressionValue(context, "context!!");
            FragmentActivity requireActivity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            loadScopedVideos(context, requireActivity);
        } else {
            Context context2 = this.getContext();
            if (context2 == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkNotNullExpressionValue(context2, "context!!");
            FragmentActivity requireActivity2 = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
            loadLegacyVideos(context2, requireActivity2);
        }
        ((FloatingActionButton) view.findViewById(app.ads.ResourceIds.RefrechList)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The field is read through the outer instance at click time, so the listener sees
                // the manager created above.
                app.ads.AdManager adsManager = galleryMain.this.adsManager;
                if (adsManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adsManager");
                }
                Intrinsics.checkNotNullExpressionValue(it, "view");
                adsManager.showInterstitialIfDue(it.getContext());
                // A half turn about the button's center in 500 ms.
                RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                rotateAnimation.setDuration(500L);

                ((FloatingActionButton) it.findViewById(app.ads.ResourceIds.RefrechList)).startAnimation(rotateAnimation);
                // Repeats the API-level choice from onCreateView, so each refresh rebuilds items
                // and the adapter from a new MediaStore query.
                if (Build.VERSION.SDK_INT >= 29) {
                    Context context = getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkNotNullExpressionValue(context, "context!!");
                    FragmentActivity requireActivity = requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    loadScopedVideos(context, requireActivity);
                } else {
                    Context context2 = getContext();
                    if (context2 == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkNotNullExpressionValue(context2, "context!!");
                    FragmentActivity requireActivity2 = requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
                    loadLegacyVideos(context2, requireActivity2);
                }


            }
        });
        return view;
    }


    /**
     * Holds the result of the latest load; each loader assigns a new list instead of clearing this
     * one.
     */
    public ArrayList<VideoItem> items = new ArrayList<>();

    /**
     * Lists MediaStore videos whose _data path contains Snap_Video_Downloader, newest first by
     * datetaken, and shows them in recyclerView. Each file is opened through this app's
     * FileProvider, under the package name plus .provider, so that MediaPlayer can measure it; any
     * exception in that step drops only that row.
     */
    public final void loadLegacyVideos(Context context, FragmentActivity activity) {
        items = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "MediaStore.Video.Media.EXTERNAL_CONTENT_URI");
        // The % wildcards let LIKE match the fragment anywhere in the stored path.
        String pathPattern = "%Snap_Video_Downloader%";
        String[] selectionArgs = new String[]{pathPattern};
        String[] projection = new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "duration", "title"};
        Cursor cursor = context.getContentResolver().query(uri, projection, "_data like?", selectionArgs, "datetaken DESC");
        // A null cursor makes Intrinsics.throwNpe raise a NullPointerException, which ends the
        // load before the list or adapter changes.
        if (cursor == null) {
            Intrinsics.throwNpe();
        }
        int column_index_data = cursor.getColumnIndexOrThrow("_data");
        int column_index_folder_name = cursor.getColumnIndexOrThrow("bucket_display_name");
        int column_id = cursor.getColumnIndexOrThrow("_id");
        // thum reads the same _data column as column_index_data, so each item's thumbnail value is
        // its video path.
        int thum = cursor.getColumnIndexOrThrow("_data");
        int duration = cursor.getColumnIndexOrThrow("duration");
        int title = cursor.getColumnIndexOrThrow("title");
        // position counts only rows that were added, so it equals the item's index in items; with
        // rows A (opens), B (fails), C (opens), A gets 0 and C gets 1.
        int position = 0;
        while (cursor.moveToNext()) {

            String absolutePathOfImage = cursor.getString(column_index_data);
            Log.e("Column", absolutePathOfImage);
            Log.e("Folder", cursor.getString(column_index_folder_name));
            Log.e("column_id", cursor.getString(column_id));
            Log.e("thum", cursor.getString(thum));
            // Log rejects a null message, and these lines are outside the try, so String.valueOf
            // keeps a row with a null duration or title from ending the whole scan.
            Log.e("duration", String.valueOf(cursor.getString(duration)));
            Log.e("Title", String.valueOf(cursor.getString(title)));
            try {
                Context context1 = getContext();
                // With no context attached, the row is passed over without an item.
                if (context1 != null) {
                    // FileProvider.getUriForFile throws IllegalArgumentException when the path
                    // lies outside the provider's configured roots, and the catch below then skips
                    // the row.
                    MediaPlayer m = MediaPlayer.create(activity,
                            FileProvider.getUriForFile(context1,
                                    getContext().getApplicationContext().getPackageName() + ".provider"
                                    , new File(absolutePathOfImage))
                    );

                    // If create returned null, this check throws and the catch skips the row, so
                    // only files MediaPlayer can prepare reach items.
                    Intrinsics.checkNotNullExpressionValue(m, "MediaPlayer.create(\n    …      )\n                )");
                    // getDuration gives milliseconds; this value, not the MediaStore duration
                    // column, goes into the item.
                    int durationnew = m.getDuration();
                    // Releasing right after reading the duration keeps at most one player open
                    // during the scan.
                    m.release();
                    Intrinsics.checkNotNullExpressionValue(absolutePathOfImage, "absolutePathOfImage");
                    VideoItem vi;
                    // Both branches build the same item, so every row that opens is added whatever
                    // its file name.
                    if (StringsKt.contains(absolutePathOfImage, "All_Video_Downloader_", false)) {
                        vi = new VideoItem();
                        vi.path = absolutePathOfImage;
                        vi.thumbnail = cursor.getString(thum);
                        vi.duration = durationnew;
                        vi.position = position;
                        vi.title = cursor.getString(title);
                    } else {
                        vi = new VideoItem();
                        vi.path = absolutePathOfImage;
                        vi.thumbnail = cursor.getString(thum);
                        vi.duration = durationnew;
                        vi.title = cursor.getString(title);
                        vi.position = position;
                    }

                    items.add(vi);
                    ++position;

                }
            } catch (Exception ex) {
                // Videos that cannot be opened are skipped.
            }
        }
        // The cursor is closed once the scan ends, before the adapter is rebuilt.
        cursor.close();
        adapter = new VideoAdapter(context, items);
        // Detaching first makes RecyclerView drop the old adapter and its views before the new one
        // is attached.
        recyclerView.setAdapter(null);
        this.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * There is no per-row catch here. A file MediaPlayer cannot open is skipped, as in
     * loadLegacyVideos.
     */
    public final void loadScopedVideos(Context context, FragmentActivity activity) {
        items = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "MediaStore.Video.Media.EXTERNAL_CONTENT_URI");
        // The Downloads path is wrapped in %, so rows in that folder or any subfolder match; with
        // Downloads at /s/Download the pattern is %/s/Download%.
        String pathPattern = "%" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "%";
        String[] selectionArgs = new String[]{pathPattern};
        // Unlike the legacy query, no title column is requested, so items from here have no title
        // set.
        String[] projection = new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "duration"};
        Cursor cursor = context.getContentResolver().query(uri, projection, "_data like?", selectionArgs, "datetaken DESC");
        if (cursor == null) {
            Intrinsics.throwNpe();
        }
        int column_index_data = cursor.getColumnIndexOrThrow("_data");
        int column_index_folder_name = cursor.getColumnIndexOrThrow("bucket_display_name");
        int column_id = cursor.getColumnIndexOrThrow("_id");
        int thum = cursor.getColumnIndexOrThrow("_data");
        int duration = cursor.getColumnIndexOrThrow("duration");
        int position = 0;
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            Log.e("Column", absolutePathOfImage);
            Log.e("Folder", cursor.getString(column_index_folder_name));
            Log.e("column_id", cursor.getString(column_id));
            Log.e("thum", cursor.getString(thum));
            MediaPlayer mp = MediaPlayer.create(activity, Uri.parse(absolutePathOfImage));
            if (mp == null) {
                continue;
            }
            Intrinsics.checkNotNullExpressionValue(mp, "MediaPlayer.create(activ…rse(absolutePathOfImage))");
            int durationnew = mp.getDuration();
            mp.release();
            Log.e("duration", String.valueOf(cursor.getString(duration)));
            Log.e("durationnew", String.valueOf(durationnew));
            // durationnew is in milliseconds; for 95000 ms, mm is 1 and sec is 95, a total count
            // rather than a remainder.
            long ms = (long) durationnew;
            long mm = TimeUnit.MILLISECONDS.toMinutes(ms);
            long sec = TimeUnit.MILLISECONDS.toSeconds(ms);
            Intrinsics.checkNotNullExpressionValue(absolutePathOfImage, "absolutePathOfImage");
            // Only paths containing All_Video_Downloader_, compared case-sensitively, become
            // items; other rows are dropped after their player was already opened and released.
            if (StringsKt.contains(absolutePathOfImage, "All_Video_Downloader_", false)) {
                VideoItem vi = new VideoItem();
                vi.path = absolutePathOfImage;
                vi.thumbnail = cursor.getString(thum);
                vi.duration = durationnew;
                vi.position = position;
                items.add(vi);
                // position rises only when an item is added, so it stays equal to the item's
                // index.
                ++position;
            }
        }
        cursor.close();
        adapter = new VideoAdapter(context, items);
        this.recyclerView.setAdapter(null);
        this.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only writes a fixed marker to the log; the list is not reloaded on resume.
        Log.e("resume", "12412535");
    }

}
