/*
 * Shows the saved status files as a single-column list and also runs a MediaStore video scan.
 * onCreateView builds the ad manager and runs one of two video loaders chosen by API level. It
 * then wires the refresh button and calls loadStatusFiles, which lists the save folder, sorts it
 * and installs a GalleryAdapter on recyclerView. The video loaders replace items and adapter
 * without touching recyclerView. setMenuVisibility reruns the video loader each time the page
 * becomes visible, while the refresh button reloads only the status files.
 */
package com.garravex.saverstatusvideoimage;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ads.FileSorter;
import app.adapter.GalleryAdapter;
import app.adapter.VideoAdapter;
import app.model.StatusItem;
import app.model.VideoItem;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Fragment that lists the statuses saved by SaveToFolderClickListener, from the public Downloads
 * folder on Android 10+ and from Snap_Status_Saver in the external storage root below it, and
 * also scans MediaStore videos into items and adapter.
 */
public final class gallery extends Fragment {

    /**
     * Null until onCreateView assigns it; loadStatusFiles checks it before each use.
     */
    public RecyclerView recyclerView;
    /**
     * Keeps the last listing stored by loadStatusFiles, which overwrites it only when listFiles
     * returns a non-null array.
     */
    public File[] files;
    public GalleryAdapter statusAdapter;
    public VideoAdapter adapter;
    public app.ads.AdManager adsManager;
    /**
     * Rebuilt as a new list by each video load.
     */
    public ArrayList<VideoItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(com.garravex.saverstatusvideoimage.R.layout.fargmentwatsappgallery, container, false);
        this.recyclerView = view.findViewById(app.ads.ResourceIds.recycler_view);
        Context gridContext = this.getContext();
        if (gridContext == null) {
            Intrinsics.throwNpe();
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(gridContext, 3);
        // The interstitial is loaded at creation so it is available for later refresh clicks.
        this.adsManager = new app.ads.AdManager(view.getContext());
        this.adsManager.loadInterstitial(view.getContext());

        // API 29 is Android 10; the video scan runs here, before the listener is set and before
        // the first status listing.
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
        ((FloatingActionButton) view.findViewById(app.ads.ResourceIds.refrechList2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The field is read through the outer instance at click time, so the listener sees
                // the manager created in onCreateView.
                app.ads.AdManager adsManager = gallery.this.adsManager;
                if (adsManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adsManager");
                }
                Intrinsics.checkNotNullExpressionValue(it, "view");
                adsManager.showInterstitialIfDue(it.getContext());
                // The button turns 180 degrees about its own center over 500 ms.
                RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                rotateAnimation.setDuration(500L);
                ((FloatingActionButton) it.findViewById(app.ads.ResourceIds.refrechList2)).startAnimation(rotateAnimation);
                // A refresh reloads only the status folder; the video scan is not rerun here.
                gallery.this.loadStatusFiles();


            }
        });

        // Runs after recyclerView is assigned, so the first listing is already in place when the
        // view is returned.
        this.loadStatusFiles();

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only writes a fixed marker to the log; nothing is reloaded on resume.
        Log.e("resume", "12412535");
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Reload the videos whenever this page becomes visible.
        if (menuVisible) {
            // The reload needs an attached fragment: with no context, Intrinsics.throwNpe raises a
            // NullPointerException, and requireActivity throws IllegalStateException when there is
            // no activity.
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


        }

    }

    /**
     * Lists every MediaStore video whose _data path contains Snap_Video_Downloader, newest first,
     * and keeps the rows MediaPlayer can open, each with its measured duration. The results go
     * into items and a new adapter. Unlike loadScopedVideos, no name filter applies: both branches
     * at the All_Video_Downloader_ check build the same item.
     */
    public final void loadLegacyVideos(Context context, FragmentActivity activity) {
        this.items = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "MediaStore.Video.Media.EXTERNAL_CONTENT_URI");
        String pathPattern = "%Snap_Video_Downloader%";
        String[] selectionArgs = new String[]{pathPattern};
        String[] projection = new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "duration"};
        Cursor cursor = context.getContentResolver().query(uri, projection, "_data like?", selectionArgs, "datetaken DESC");
        if (cursor == null) {
            Intrinsics.throwNpe();
        }
        int column_index_data = cursor.getColumnIndexOrThrow("_data");
        int column_index_folder_name = cursor.getColumnIndexOrThrow("bucket_display_name");
        int column_id = cursor.getColumnIndexOrThrow("_id");
        // thum reads the same _data column as column_index_data, so each thumbnail value is the
        // video path itself.
        int thum = cursor.getColumnIndexOrThrow("_data");
        int duration = cursor.getColumnIndexOrThrow("duration");
        // position is raised only after an item is added, so it equals that item's index in items;
        // a skipped row leaves no gap.
        int position = 0;

        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            Log.e("Column", absolutePathOfImage);
            Log.e("Folder", cursor.getString(column_index_folder_name));
            Log.e("column_id", cursor.getString(column_id));
            Log.e("thum", cursor.getString(thum));
            // Log rejects a null message, so String.valueOf keeps a row with a null duration.
            Log.e("duration", String.valueOf(cursor.getString(duration)));
            // MediaPlayer.create returns null when the file cannot be prepared, and that row is
            // skipped. Each row opens and releases a player, so the scan costs one media open per
            // row.
            MediaPlayer m = MediaPlayer.create(activity, Uri.parse(absolutePathOfImage));
            if (m == null) {
                continue;
            }
            Intrinsics.checkNotNullExpressionValue(m, "MediaPlayer.create(activ…rse(absolutePathOfImage))");
            // getDuration gives milliseconds, and this value, not the MediaStore duration column,
            // goes into the item.
            int durationnew = m.getDuration();
            m.release();
            Intrinsics.checkNotNullExpressionValue(absolutePathOfImage, "absolutePathOfImage");
            VideoItem vi;
            if (StringsKt.contains(absolutePathOfImage, "All_Video_Downloader_", false)) {
                vi = new VideoItem();
            } else {
                vi = new VideoItem();
            }
            // The fields are set once after the branch, so both kinds of path produce identical
            // items.
            vi.path = absolutePathOfImage;
            vi.thumbnail = cursor.getString(thum);
            vi.duration = durationnew;
            vi.position = position;
            this.items.add(vi);
            ++position;

        }
        // The cursor is closed once the loop has read every row.
        cursor.close();

        // Each load replaces adapter with one built over the new items list.
        this.adapter = new VideoAdapter(context, this.items);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Lists MediaStore videos under the public Downloads folder, newest first. It keeps those
     * whose path contains All_Video_Downloader_, compared case-sensitively, and that MediaPlayer
     * can open, then stores them in items and a new adapter.
     */
    public final void loadScopedVideos(Context context, FragmentActivity activity) {
        this.items = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "MediaStore.Video.Media.EXTERNAL_CONTENT_URI");
        // Wrapping the Downloads path in % matches any row in that folder or below it; with
        // Downloads at /s/Download the pattern is %/s/Download%.
        String pathPattern = "%" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "%";
        String[] selectionArgs = new String[]{pathPattern};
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
            // The player is opened for every matched row, including rows the name filter below
            // then drops. A file it cannot open is skipped.
            MediaPlayer mp = MediaPlayer.create(activity, Uri.parse(absolutePathOfImage));
            if (mp == null) {
                continue;
            }
            Intrinsics.checkNotNullExpressionValue(mp, "MediaPlayer.create(activ…rse(absolutePathOfImage))");
            int durationnew = mp.getDuration();
            mp.release();
            Log.e("duration", String.valueOf(cursor.getString(duration)));
            Log.e("durationnew", String.valueOf(durationnew));

            // The duration is in milliseconds; for 95000 ms, mm is 1 and sec is 95, a total rather
            // than a remainder.
            long ms = (long) durationnew;
            long mm = TimeUnit.MILLISECONDS.toMinutes(ms);
            long sec = TimeUnit.MILLISECONDS.toSeconds(ms);
            Intrinsics.checkNotNullExpressionValue(absolutePathOfImage, "absolutePathOfImage");
            // position rises only when a row passes this filter, so it matches the item's index in
            // items.
            if (StringsKt.contains(absolutePathOfImage, "All_Video_Downloader_", false)) {
                VideoItem vi = new VideoItem();
                vi.path = absolutePathOfImage;
                vi.thumbnail = cursor.getString(thum);
                vi.duration = durationnew;
                vi.position = position;
                this.items.add(vi);
                ++position;
            }
        }
        cursor.close();

        // The adapter is rebuilt over the new list on every load.
        this.adapter = new VideoAdapter(context, this.items);
        this.adapter.notifyDataSetChanged();
    }


    /**
     * Lists the files in the folder that SaveToFolderClickListener copies into (the public
     * Downloads folder on Android 10+, Snap_Status_Saver under the storage root below it), sorts
     * them with FileSorter.COMPARATOR, and installs a new GalleryAdapter over them. An empty folder gives an
     * empty adapter.
     */
    public final void loadStatusFiles() {
        // setHasFixedSize tells RecyclerView that adapter content changes do not change its own
        // size, so it can skip a relayout for them.
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        if (recyclerView != null) {
            FragmentActivity activity = getActivity();
            // A new LinearLayoutManager is installed on every call, replacing any earlier manager,
            // so the files appear as one vertical list.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        final FragmentActivity activity = getActivity();
        ArrayList statusItemList = new ArrayList();
        String targetDirectorFolder;
        final File targetDirector;


        // Build.VERSION_CODES.Q is API 29, the same split the video loaders use; the trailing
        // slash is part of the path that is logged.
        targetDirectorFolder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/"
                : Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snap_Status_Saver/";
        Log.e("mygsdhdfsdhsjf", targetDirectorFolder + "");
        targetDirector = new File(targetDirectorFolder);

        // listFiles returns null when the folder is missing or cannot be listed; files then keeps
        // the array from an earlier call, or stays null on the first call, in which case the list
        // comes out empty.
        if (targetDirector.listFiles() != null) {
            this.files = targetDirector.listFiles();
            Intrinsics.checkNotNullExpressionValue(files, "targetDirector.listFiles()");
        }

        // An exception in the loop is printed and swallowed; items added before it stay in the
        // list, and the adapter below is still installed.
        try {
            if (files != null) {
                // The sort works in place on files, so the stored array keeps this order for later
                // calls that reuse it.
                Arrays.sort(this.files, FileSorter.COMPARATOR);
                int j = 0;
                if (files != null) {
                    for (int length = files.length; j < length; ++j) {
                        File file;
                        if (files != null) {
                            file = files[j];
                        } else {
                            file = null;
                        }
                        StatusItem statusItem = new StatusItem();
                        this.getString(R.string.savedstt);
                        file.getName();
                        // Uri.fromFile gives a file-scheme Uri for the file, and path below holds
                        // its absolute path, so each item carries both forms.
                        statusItem.uri = Uri.fromFile(file);

                        if (this.files != null) {
                            statusItem.path = files[j].getAbsolutePath();
                            statusItemList.add(statusItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A new GalleryAdapter is built on every call over the fresh list, even when that list is
        // empty.
        this.statusAdapter = new GalleryAdapter(activity, statusItemList);
        if (recyclerView != null) {
            recyclerView.setAdapter(statusAdapter);
        }
        statusAdapter.notifyDataSetChanged();
    }
}
