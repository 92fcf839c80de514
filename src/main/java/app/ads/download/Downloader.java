package app.ads.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import c.x.ToastHelper;

import com.garravex.saverstatusvideoimage.PastUrl;
import com.garravex.saverstatusvideoimage.PinterestActivity;
import com.garravex.saverstatusvideoimage.R;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the video of a page pasted into PastUrl, as PinterestActivity does for Pinterest: the
 * page is fetched off the main thread, its first quoted http...mp4 address is queued with
 * DownloadManager where the downloads tab lists it.
 */
public final class Downloader {

    /**
     * mobile: fetch with the mobile user agent; a page without a video is then fetched again with
     * the desktop one. Without it, a page with no video gives the not-found message.
     */
    public static void download(final PastUrl activity, final String url, final Boolean mobile) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String page = fetch(url, PinterestActivity.getUserAgent(mobile ? "mobile" : "desktop"));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPage(activity, url, mobile, page);
                    }
                });
            }
        }).start();
    }

    static String fetch(String url, String userAgent) {
        StringBuilder page = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestProperty("User-Agent", userAgent);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    page.append(line).append('\n');
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return page.toString();
    }

    static void onPage(PastUrl activity, String url, Boolean mobile, String page) {
        String found = PinterestActivity.matchFirstGroup(PinterestActivity.decodeEntities(page), "\"(http([^\"]+)?\\.mp4([^\"]+)?)\"");
        String videoUrl = "";
        try {
            // Read as a JSON string, the page's escapes such as "\/" are decoded.
            videoUrl = new JSONObject("{\"video\" : \"" + found + "\"}").getString("video").replace(".mp4/", ".mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoUrl.isEmpty()) {
            if (mobile) {
                download(activity, url, Boolean.FALSE);
            } else {
                Toast.makeText(activity, PinterestActivity.NOT_FOUND, Toast.LENGTH_LONG).show();
            }
            return;
        }
        String name = "All_Video_Downloader_" + PinterestActivity.createFileName() + PinterestActivity.getFileExtension(videoUrl);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        if (Build.VERSION.SDK_INT >= 29) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        } else {
            File folder = new File(Environment.getExternalStorageDirectory(), "Snap_Video_Downloader");
            folder.mkdirs();
            request.setDestinationUri(Uri.fromFile(new File(folder, name)));
        }
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(name);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        ToastHelper.show(activity, activity.getString(R.string.starting_download));
    }
}
