/*
 * Checks the downloaded-videos list in Main2Activity and PlayActivity, over MediaStoreStandIn.
 * Before each test it adds three Download videos taken at 1000, 2000 and 3000, and
 * ShadowMediaPlayer reports 65000 ms for every source. Only the two names starting
 * All_Video_Downloader_ are expected in the list, newest first. row() lays the RecyclerView out
 * before finding a row, and option() picks an entry from row 0's menu and idles. The tests cover
 * playing, deleting, sharing, selection mode, the player's lifecycle, and scans that skip
 * unreadable files and close their cursors.
 */
package com.garravex.saverstatusvideoimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoAdapter;
import app.ads.ResourceIds;

import com.garravex.saverstatusvideoimage.fragments.galleryMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The downloaded videos tab and PlayActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Main2Activity main;
    private RecyclerView list;
    private File older;
    private File newer;

    private File download(String name, long taken) throws IOException {
        return MediaStoreStandIn.video(app, name, taken);
    }

    @Before
    public void open() throws Exception {
        // Clears FileProvider's cached roots and points the public folders at this test's storage
        // root, so shared Download files resolve.
        MediaStoreStandIn.storageAsOnADevice();
        // Registers the provider under the "media" authority, so the app's queries and the inserts
        // below reach its table.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Every video reports 65000 ms, which the list shows as 01:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        older = download("All_Video_Downloader_first.mp4", 1000);
        newer = download("All_Video_Downloader_second.mp4", 2000);
        // This file is the newest, but its name lacks the downloader prefix, so the list stays at
        // two rows.
        download("other_app.mp4", 3000);
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        list = main.findViewById(ResourceIds.recyclerView);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View row(int position) {
        // RecyclerView binds no holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for unbound positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private VideoAdapter adapter() {
        return (VideoAdapter) list.getAdapter();
    }

    private void option(int which) {
        row(0).findViewById(R.id.More_Menu).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = options.getListView();
        // Builds the entry's view and clicks it with position and id both equal to which, as a tap
        // on that menu entry would.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        idle();
    }

    @Test
    public void downloadsAreListedNewestFirstAndATapPlaysOne() throws IOException {
        // Two rows: newer (taken 2000) comes before older (taken 1000), and other_app.mp4 is left
        // out.
        assertEquals(2, adapter().getItemCount());
        assertEquals(newer.getName(), ((TextView) row(0).findViewById(R.id.nameVideo)).getText().toString());
        // 65000 ms is 1 minute 5 seconds.
        assertEquals("01:05", ((TextView) row(0).findViewById(R.id.tvDuration)).getText().toString());
        assertEquals(older.getName(), ((TextView) row(1).findViewById(R.id.nameVideo)).getText().toString());

        row(0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("videourl"));
        assertEquals(newer.getName(), play.getStringExtra("name"));

        // A third prefixed file, taken at 3000, shows after refresh without any idling, for 3
        // rows.
        download("All_Video_Downloader_third.mp4", 3000);
        main.findViewById(ResourceIds.RefrechList).performClick();
        assertEquals(3, adapter().getItemCount());
    }

    @Test
    public void optionsWatchAndDeleteAfterConfirm() {
        // Entry 0 plays row 0, the newer file.
        option(0);
        assertEquals(newer.getAbsolutePath(), shadowOf(main).getNextStartedActivity().getStringExtra("videourl"));

        option(1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 1 asks for confirmation first; the negative button keeps the file.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(newer.exists());
        option(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button deletes the file and drops its row, leaving only older.
        assertFalse(newer.exists());
        assertEquals(1, adapter().getItemCount());
        assertEquals(older.getAbsolutePath(), adapter().items.get(0).path);
    }

    @Test
    public void optionsShareSendsTheFileAndNothingWhenItIsGone() {
        // Entry 2 shares a content URI from the package's ".provider" authority, with a read
        // grant, wrapped in a chooser.
        option(2);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(newer.getName(), stream.getLastPathSegment());

        assertTrue(newer.delete());
        option(2);
        // Once the file is gone, sharing starts nothing and shows no toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void selectionModeTogglesRowsAndDeletesTheSelected() {
        // A long press enters selection mode and marks row 0.
        assertTrue(row(0).performLongClick());
        idle();
        assertTrue(adapter().selectionMode);
        assertTrue(adapter().selected.get(0));
        // In selection mode, a row tap toggles its mark instead of playing it. The checkbox
        // toggles it off and then on again.
        row(1).performClick();
        assertTrue(adapter().selected.get(1));
        row(1).findViewById(R.id.chkVideoSelected).performClick();
        assertFalse(adapter().selected.get(1));
        row(1).findViewById(R.id.chkVideoSelected).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Both rows are marked, so the delete action removes both files, empties the list and
        // leaves selection mode.
        main.findViewById(R.id.action_delete).performClick();
        idle();
        assertFalse(newer.exists());
        assertFalse(older.exists());
        assertEquals(0, adapter().getItemCount());
        assertFalse(adapter().selectionMode);
    }

    @Test
    public void outsideSelectionModeTheMarkDoesNothing() {
        // Outside selection mode, the listener adds nothing to selected.
        new app.adapter.ItemSelectClickListener(
                (VideoAdapter.VideoViewHolder) list.findContainingViewHolder(row(0)), 0).onClick(row(0));
        assertEquals(0, adapter().selected.size());
    }

    @Test
    public void playerShowsTheVideoOnceReadyAndRebuildsAfterAPause() throws InterruptedException {
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent(app, PlayActivity.class).putExtra("videourl", newer.getAbsolutePath()).putExtra("name", "clip")).setup();
        PlayActivity player = controller.get();
        assertEquals("clip", player.titleView.getText().toString());
        // Readiness needs real time as well as looper turns, so await alternates the two until the
        // loader hides.
        await(() -> player.loader.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, player.playerView.getVisibility());
        assertTrue(player.isPlayerReady);

        controller.pause();
        // A pause drops the player, and a resume builds a new one.
        assertNull(player.player);
        controller.resume();
        assertNotNull(player.player);
        // paused again before this player is ready, while it would still be buffering
        Thread.sleep(200);
        idle();
        // Forces the not-ready state a pause during buffering would see, so the next pause and
        // resume must still rebuild.
        player.isPlayerReady = false;
        controller.pause().resume();
        assertNotNull(player.player);

        player.backButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void scansSkipVideosThatCannotOpenAndCloseTheirCursors() throws IOException {
        File broken = download("All_Video_Downloader_broken.mp4", 4000);
        // The broken file's data source throws on open, so the refresh skips it and the list stays
        // at two rows.
        ShadowMediaPlayer.addException(DataSource.toDataSource(main, Uri.parse(broken.getAbsolutePath())), new IOException("unreadable"));
        main.findViewById(ResourceIds.RefrechList).performClick();
        assertEquals(2, adapter().getItemCount());

        download("Snap_Video_Downloader_clip.mp4", 500);
        galleryMain tab = (galleryMain) main.getSupportFragmentManager().getFragments().get(1);
        // Runs the legacy scan directly on the second tab fragment, which leaves one row after the
        // Snap_Video_Downloader_ file is added.
        tab.loadLegacyVideos(main, main);
        assertEquals(1, adapter().getItemCount());
        // Every cursor the provider handed out during the scans has been closed.
        for (Cursor cursor : MediaStoreStandIn.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 250 rounds of idling plus a 20 ms sleep, about 5 s, then fails if the
        // condition still does not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
