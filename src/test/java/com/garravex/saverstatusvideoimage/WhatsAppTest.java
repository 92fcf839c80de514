/*
 * Robolectric tests drive the WhatsApp screen from end to end. open() writes two status files and
 * a .nomedia entry under WhatsApp/Media/.Statuses, and two saved files in the public Downloads
 * folder, then builds the activity and lets the main looper run. The tests reach the Status tab
 * (pager item 0) and the gallery tab (pager item 1) through the pager adapter. They lay rows out
 * so they can click buttons inside them, then check started intents, toasts, dialogs and files on
 * disk. One test checks FileSorter.COMPARATOR on its own, in a temporary directory.
 */
package com.garravex.saverstatusvideoimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.GalleryAdapter;
import app.ads.FileSorter;
import app.ads.ResourceIds;

import com.facebook.ads.AdView;
import com.garravex.saverstatusvideoimage.statussaver.StatusSaverMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The WhatsApp screen, its Status tab and the saved-status gallery. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    private WhatsappActvity screen;
    /**
     * savedOld and savedNew are stamped 1,000,000 ms and 2,000,000 ms. A copy made during a test
     * gets the current time, so it sorts newest and the gallery order can be asserted.
     */
    private File savedOld;
    private File savedNew;

    /**
     * Creates the directory if needed and writes the file's own name as its content, so a copy can
     * later be checked by comparing its bytes to that name.
     */
    private static File file(File dir, String name, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        // Times are in milliseconds since the epoch, and the tests use them only to fix the
        // newest-first order.
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void open() throws Exception {
        MediaStoreStandIn.storageAsOnADevice();
        // Registers MediaStoreStandIn under the "media" authority, so content queries to that
        // authority reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File statuses = new File(root, "WhatsApp/Media/.Statuses");
        file(statuses, "photo.jpg", 1000);
        // clip.mp4 is the newest status. .nomedia must not be listed: the Status tab is expected
        // to hold only 2 items.
        file(statuses, "clip.mp4", 3_000_000);
        file(statuses, ".nomedia", 3000);
        File saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        savedOld = file(saved, "old.jpg", 1_000_000);
        savedNew = file(saved, "new.mp4", 2_000_000);
        // setup() takes the activity through create, start and resume. idle() then runs the work
        // those steps posted.
        screen = Robolectric.buildActivity(WhatsappActvity.class).setup().get();
        idle();
    }

    private void idle() {
        // Advances the paused main looper's clock by 500 ms and runs every task that falls due in
        // that time, such as dialog dismissals and reloads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View row(RecyclerView list, int position) {
        // The RecyclerView binds view holders only after measure and layout, and without them
        // findViewHolderForAdapterPosition returns null. A height of 4000 keeps every row of these
        // short lists laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private gallery galleryTab() {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        return (gallery) ((WhatsappActvity.TabPagerAdapter) pager.getAdapter()).getItem(1);
    }

    @Test
    public void statusesAreListedSavedAndShownInTheGallery() throws IOException {
        assertTrue(((FrameLayout) screen.findViewById(ResourceIds.fl_adplaceholder)).getChildAt(0) instanceof AdView);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        StatusSaverMainFragment status = (StatusSaverMainFragment) ((WhatsappActvity.TabPagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(2, status.adapter.getItemCount());
        // The test does not fix the order of the two statuses, so it finds the row of clip.mp4.
        // With exactly two items, the image sits at 1 - video.
        int video = status.adapter.items.get(0).name.equals("clip.mp4") ? 0 : 1;
        assertEquals(View.VISIBLE, row(status.recyclerView, video).findViewById(R.id.playButtonImage).getVisibility());
        assertEquals(View.INVISIBLE, row(status.recyclerView, 1 - video).findViewById(R.id.playButtonImage).getVisibility());

        assertEquals(2, galleryTab().statusAdapter.getItemCount());
        // Downloading clip.mp4 must copy it into the Downloads folder, with the same bytes and a
        // toast naming the full path.
        row(status.recyclerView, video).findViewById(R.id.downloadID).performClick();
        File copy = new File(savedNew.getParentFile(), "clip.mp4");
        assertEquals("clip.mp4", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        assertEquals("Saved to " + copy.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // After a refresh the gallery is newest first: the fresh copy, then new.mp4 (2,000,000),
        // then old.jpg (1,000,000).
        screen.findViewById(ResourceIds.refrechList2).performClick();
        GalleryAdapter saved = galleryTab().statusAdapter;
        assertEquals(3, saved.getItemCount());
        assertEquals(copy.getAbsolutePath(), saved.items.get(0).path);
        assertEquals(savedNew.getAbsolutePath(), saved.items.get(1).path);
        assertEquals(savedOld.getAbsolutePath(), saved.items.get(2).path);

        RecyclerView list = galleryTab().recyclerView;
        row(list, 0).findViewById(R.id.repostID).performClick();
        Intent repost = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals("video/*", repost.getType());
        assertEquals("content", ((Uri) repost.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Confirming the delete dialog removes the file, drops the row back to 2 and shows the
        // file_del toast.
        row(list, 0).findViewById(R.id.deleteID).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(copy.exists());
        assertEquals(2, galleryTab().statusAdapter.getItemCount());
        assertEquals(app.getString(R.string.file_del), ShadowToast.getTextOfLatestToast());

        // Once the source status has been deleted, saving it again must fail with the save_failed
        // toast and leave no copy behind.
        File gone = new File(root, "WhatsApp/Media/.Statuses/clip.mp4");
        assertTrue(gone.delete());
        row(status.recyclerView, video).findViewById(R.id.downloadID).performClick();
        assertEquals(app.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(copy.exists());
    }

    @Test
    public void videoScansSkipVideosThatCannotOpenAndCloseTheirCursors() throws IOException {
        // Every media source reports a 65,000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        File broken = MediaStoreStandIn.video(app, "Snap_Video_Downloader_broken.mp4", 2000);
        // Makes opening the broken video's path throw an IOException, so the scan hits a file it
        // cannot open.
        ShadowMediaPlayer.addException(DataSource.toDataSource(screen, Uri.parse(broken.getAbsolutePath())), new IOException("unreadable"));
        MediaStoreStandIn.video(app, "All_Video_Downloader_clip.mp4", 1000);
        gallery tab = galleryTab();
        tab.setMenuVisibility(true);
        assertEquals(1, tab.items.size());
        tab.loadLegacyVideos(screen, screen);
        assertEquals(0, tab.items.size());
        // Every cursor handed out during the scan must be closed by the end, including those from
        // the skipped video.
        for (Cursor cursor : MediaStoreStandIn.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void openAndShareTakeTheTypeFromTheSuffix() {
        RecyclerView list = galleryTab().recyclerView;
        // With open()'s files the gallery is new.mp4 then old.jpg, so row 0 expects a video type
        // and row 1 an image type.
        String[] types = {"video/*", "image/*"};
        for (int position = 0; position < 2; position++) {
            row(list, position).findViewById(R.id.mainImageView).performClick();
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(types[position], open.getType());

            row(list, position).findViewById(R.id.shareID).performClick();
            // Share starts a chooser, and the ACTION_SEND intent is carried in its EXTRA_INTENT.
            Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(types[position], share.getType());
        }
    }

    @Test
    public void repostWithoutWhatsAppSaysSo() {
        // With activity checking on, starting an intent that nothing resolves throws, and the
        // repost must answer with the noApp_f toast.
        shadowOf(app).checkActivities(true);
        row(galleryTab().recyclerView, 1).findViewById(R.id.repostID).performClick();
        assertEquals(app.getString(R.string.noApp_f), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAFileAlreadyGoneKeepsTheRow() {
        row(galleryTab().recyclerView, 0).findViewById(R.id.deleteID).performClick();
        // The file is removed after the dialog opens but before confirming, so the delete finds
        // nothing to remove. The dialog must still close, and the row stays.
        assertTrue(savedNew.delete());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertEquals(2, galleryTab().statusAdapter.getItemCount());
    }

    @Test
    public void sorterPutsTheNewestFirst() throws IOException {
        File dir = Files.createTempDirectory("sorted").toFile();
        // Times 2000, 3000 and 1000 must sort to b, a, c, largest modified time first.
        File[] files = {file(dir, "a", 2000), file(dir, "b", 3000), file(dir, "c", 1000)};
        Arrays.sort(files, FileSorter.COMPARATOR);
        assertEquals("b", files[0].getName());
        assertEquals("a", files[1].getName());
        assertEquals("c", files[2].getName());
    }
}
