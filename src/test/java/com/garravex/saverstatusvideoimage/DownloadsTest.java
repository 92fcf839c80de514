/*
 * Robolectric tests for the paste-URL download, the Pinterest screen and the player, run against
 * an HttpServer on the loopback address. The server records each request's User-Agent in agents.
 * It answers 404 for paths ending /gone, a page without a video to agents containing "Mobile", and
 * desktopPage to all others, so a successful lookup takes two fetches: mobile first, then desktop.
 * The fetch runs on a background thread and posts its result to the main looper, so await polls by
 * idling that looper. Download requests, toasts and dialogs are checked through Robolectric's
 * shadows.
 */
package com.garravex.saverstatusvideoimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import app.ads.ResourceIds;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Paste-URL downloads, Pinterest and PlayVideo, against a page served on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The address DESKTOP_PAGE yields once its &quot; entities and \/ escapes are decoded; the
     * lookups must arrive at exactly this string.
     */
    private static final String VIDEO = "https://cdn.example.org/v/clip.mp4?tag=1";
    /** Shown to the desktop agent only: the mobile page has no video. */
    private static final String DESKTOP_PAGE = "<div data-video=\"&quot;https:\\/\\/cdn.example.org\\/v\\/clip.mp4?tag=1&quot;\"></div>";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written by the server's threads and read by the test thread, hence a copy-on-write list.
     */
    private final List<String> agents = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    /**
     * volatile because the test thread sets it and the server thread reads it.
     */
    private volatile String desktopPage = DESKTOP_PAGE;

    @Before
    public void serve() throws IOException {
        // Port 0 binds any free port; base is then built from the address actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String agent = exchange.getRequestHeaders().getFirst("User-Agent");
            agents.add(agent);
            if (exchange.getRequestURI().getPath().endsWith("/gone")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = (agent.contains("Mobile") ? "<html>no video here</html>" : desktopPage).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Runs what the background thread posted to the main looper, such as the page handling
            // after a fetch.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private PastUrl pasteScreen(String site) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // clicks.
        return Robolectric.buildActivity(PastUrl.class, new Intent(app, PastUrl.class).putExtra("site", site)).setup().get();
    }

    @Test
    public void pastedTikTokUrlQueuesThePageVideoWhereTheGalleryLists() throws Exception {
        PastUrl screen = pasteScreen("tiktok");
        // The site extra is shown in the namesite text.
        assertEquals("tiktok", ((android.widget.TextView) screen.findViewById(ResourceIds.namesite)).getText().toString());
        ((EditText) screen.findViewById(ResourceIds.etURL)).setText(base + "/tiktok/video/7");
        screen.findViewById(ResourceIds.btnDownload).performClick();
        // The mobile page has no video, so the lookup retries with the desktop agent, whose page
        // yields VIDEO and queues one request.
        await(() -> downloads().getRequestCount() == 1);

        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(VIDEO, shadowOf(request).getUri().toString());
        String destination = shadowOf(request).getDestination().getPath();
        // A path in the public Downloads folder with the All_Video_Downloader_ prefix, the branch
        // Downloader takes from SDK 29 on.
        assertTrue(destination, destination.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/All_Video_Downloader_"));
        // The extension comes from VIDEO's path, .mp4, despite the query string after it.
        assertTrue(destination.endsWith(".mp4"));
        // Two fetches: the mobile try, then the desktop one.
        assertEquals(2, agents.size());
        assertEquals(app.getString(R.string.starting_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageWithoutVideoSaysNotFound() throws Exception {
        // A quoted address ending in .webm does not match the http...mp4 pattern, so neither
        // agent's page gives a video.
        desktopPage = "<html>\"https://cdn.example.org/v/clip.webm\"</html>";
        PastUrl screen = pasteScreen("vimeo");
        ((EditText) screen.findViewById(ResourceIds.etURL)).setText(base + "/vimeo/7");
        screen.findViewById(ResourceIds.btnDownload).performClick();
        await(() -> PinterestActivity.NOT_FOUND.equals(ShadowToast.getTextOfLatestToast()));
        // Not-found queues nothing with DownloadManager.
        assertEquals(0, downloads().getRequestCount());
        // The not-found message comes only after both agents have been tried.
        assertEquals(2, agents.size());
    }

    @Test
    public void pasteUrlChecksTheFieldAndTheSite() {
        PastUrl screen = pasteScreen("instagram IGTV");
        EditText field = screen.findViewById(ResourceIds.etURL);
        // With the field empty, the first click shows url_not_suppotr before any site check.
        screen.findViewById(ResourceIds.btnDownload).performClick();
        assertEquals(app.getString(R.string.url_not_suppotr), ShadowToast.getTextOfLatestToast());

        field.setText("https://www.tiktok.com/@someone/video/1");
        // A URL not of the screen's site gives enter_valid followed by " for " and the site name.
        screen.findViewById(ResourceIds.btnDownload).performClick();
        assertEquals(app.getString(R.string.enter_valid) + " for instagram", ShadowToast.getTextOfLatestToast());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("url", "https://www.instagram.com/tv/abc/"));
        // ivLink copies the clipboard text into the field.
        screen.findViewById(ResourceIds.ivLink).performClick();
        assertEquals("https://www.instagram.com/tv/abc/", field.getText().toString());
        ShadowToast.reset();
        screen.findViewById(ResourceIds.btnDownload).performClick();
        // A URL matching the site passes both checks, so the click shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void pinterestFindsTheVideoThenDownloadsOrPlaysIt() throws Exception {
        // Gives the shadow retriever a frame for VIDEO, so the dialog's preview can be drawn.
        ShadowMediaMetadataRetriever.addFrame(VIDEO, 1000, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        PinterestActivity screen = Robolectric.buildActivity(PinterestActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Text around the address checks that pasting keeps only the URL, which enteredUrl then
        // shows.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", "look at " + base + "/pin/42 today"));
        screen.findViewById(ResourceIds.ivLink).performClick();
        screen.findViewById(ResourceIds.btnDownload).performClick();
        // Waits for the result dialog with its download button, shown once the page is fetched and
        // the video found.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.downloadV) != null);
        assertEquals(base + "/pin/42", screen.enteredUrl);
        assertEquals(VIDEO, screen.downloadUrl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The preview is filled in after the dialog appears, so a second wait is needed.
        await(() -> ((ImageView) dialog.findViewById(R.id.imageV)).getDrawable() != null);

        // Watch starts PlayVideo with the video address in the "url" extra.
        dialog.findViewById(R.id.watchV).performClick();
        Intent watch = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), watch.getComponent().getClassName());
        assertEquals(VIDEO, watch.getStringExtra("url"));

        dialog.findViewById(R.id.downloadV).performClick();
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(VIDEO, shadowOf(request).getUri().toString());
        // This request goes under Snap_Video_Downloader on external storage, unlike the paste
        // screen's Downloads path.
        assertTrue(shadowOf(request).getDestination().getPath().startsWith(Environment.getExternalStorageDirectory() + "/Snap_Video_Downloader/"));
        // Starting the download closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pinterestTriesBothAgentsOnEverySearchAndAnswersEachOnce() throws Exception {
        PinterestActivity screen = Robolectric.buildActivity(PinterestActivity.class).setup().get();
        // /pin/gone answers 404 to both agents, so every search ends in not-found.
        screen.urlInput.setText(base + "/pin/gone");
        for (int search = 1; search <= 2; search++) {
            ShadowToast.reset();
            screen.findViewById(ResourceIds.btnDownload).performClick();
            // Search n brings the total to 2n fetches: 2 after the first search, 4 after the
            // second.
            int fetches = 2 * search;
            await(() -> agents.size() == fetches && ShadowToast.shownToastCount() > 0);
            // The sleep and extra idle leave time for any further fetch or toast, so the count of
            // exactly one toast means.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(PinterestActivity.NOT_FOUND, ShadowToast.getTextOfLatestToast());
        }
        // Fetches 3 and 4 belong to the second search, mobile then desktop, showing each search
        // starts again with the mobile agent.
        assertTrue(agents.get(2).contains("Mobile"));
        assertFalse(agents.get(3).contains("Mobile"));

        // Makes reading VIDEO throw, so the dialog must still appear, just without a preview.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(VIDEO), new IllegalArgumentException("unreadable"));
        screen.urlInput.setText(base + "/pin/42");
        screen.findViewById(ResourceIds.btnDownload).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.downloadV) != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // With the frame unreadable the preview stays empty instead of failing the screen.
        assertNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageV)).getDrawable());
    }

    @Test
    public void pinterestChecksThePastedText() {
        PinterestActivity screen = Robolectric.buildActivity(PinterestActivity.class).setup().get();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("url", "https://www.example.com/video/1"));
        screen.findViewById(ResourceIds.ivLink).performClick();
        // A URL of another site is not pasted and gives enter_valid with " for Pinterest".
        assertEquals("", screen.urlInput.getText().toString());
        assertEquals(app.getString(R.string.enter_valid) + " for Pinterest", ShadowToast.getTextOfLatestToast());

        screen.urlInput.setText("no address here");
        screen.findViewById(ResourceIds.btnDownload).performClick();
        // Text with no address in it leaves enteredUrl empty.
        assertEquals("", screen.enteredUrl);
        screen.urlInput.setText("pinterest.com/pin/42");
        screen.findViewById(ResourceIds.btnDownload).performClick();
        assertEquals("http://pinterest.com/pin/42", screen.enteredUrl);
    }

    @Test
    public void playVideoHidesTheProgressOncePrepared() {
        PlayVideo player = Robolectric.buildActivity(PlayVideo.class, new Intent(app, PlayVideo.class).putExtra("url", VIDEO)).setup().get();
        VideoView video = player.findViewById(ResourceIds.videoView);
        assertEquals(VIDEO, shadowOf(video).getVideoPath());
        assertEquals(View.VISIBLE, player.findViewById(ResourceIds.progressV).getVisibility());
        // Calls the prepared listener by hand, since the shadow VideoView loads no media.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(ResourceIds.progressV).getVisibility());
    }

    @Test
    public void fileExtensionAndFirstGroup() {
        // The extension is the dot suffix of the path, ignoring the query.
        assertEquals(".mp4", PinterestActivity.getFileExtension(VIDEO));
        assertEquals(".webm", PinterestActivity.getFileExtension("http://a.example/b/c.webm"));
        assertEquals("", PinterestActivity.getFileExtension("https://a.example/b/noext"));
        // Only http and https addresses give an extension; ftp gives an empty string, as do an
        // address without a suffix and an empty input.
        assertEquals("", PinterestActivity.getFileExtension("ftp://a.example/c.mp4"));
        assertEquals("", PinterestActivity.getFileExtension(""));
        // matchFirstGroup returns the first capture group, and an empty string when the pattern
        // does not match.
        assertEquals("42", PinterestActivity.matchFirstGroup("pin/42/", "pin/(\\d+)"));
        assertEquals("", PinterestActivity.matchFirstGroup("pin/x/", "pin/(\\d+)"));
    }
}
