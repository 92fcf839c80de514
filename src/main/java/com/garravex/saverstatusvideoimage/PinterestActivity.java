/*
 * Takes a pasted or typed Pinterest link, downloads the page in a background task, scans the text
 * for quoted .mp4 addresses and offers the first one in a download dialog. The download button
 * extracts a URL and waits for the interstitial ad callback before calling fetchPage with the
 * mobile user agent. PageFetchTask hands the page text to messageHandler as message 0, which
 * parses it, retries once with the desktop agent when nothing is found, and then either opens the
 * dialog or reports failure. Two static flags, shared by every instance, let a result that arrives
 * while the activity is stopped be shown from onResume instead.
 */
package com.garravex.saverstatusvideoimage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import c.x.ToastHelper;

import com.facebook.ads.NativeAdLayout;

import app.ads.AdManager;
import app.ads.CancelClickListener;
import app.ads.DownloadClickListener;
import app.ads.PlayVideoClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PinterestActivity extends AppCompatActivity {

    /**
     * Shown when neither the mobile nor the desktop fetch yields an .mp4 address.
     */
    public static final String NOT_FOUND = "Sorry to tell you that we are not able to find your Video. but you can try other URL. ";

    /**
     * Every quoted .mp4 address from the last parsed page, in page order; the list is replaced on
     * each parse and only the first entry is offered.
     */
    public ArrayList<String> videoUrls = new ArrayList<>();

    public EditText urlInput;

    public TextView downloadButton;

    public TextView pasteButton;

    public FrameLayout adPlaceholder;

    public ProgressDialog progressDialog;

    // 0 = first attempt with the mobile user agent, 1 = retry with the desktop one
    public int desktopRetry = 0;

    /**
     * Set by fetchPage, so the desktop retry targets the same page even if the text field has
     * since changed.
     */
    public String requestUrl;

    public String pageSource;

    public String downloadUrl = "";

    public String downloadTitle;

    public String downloadFolder;

    // Filled by DownloadClickListener. Nothing sets sourceType or customExtension: a Pinterest
    // download is not a "webview" one.
    public String fileName;

    public String downloadDir;

    public String filePath;

    public String sourceType = "";

    public String customExtension = "";

    public ClipboardManager clipboardManager;

    public AdManager adManager;

    public String enteredUrl;

    /**
     * True from onStart until onStop; the handler checks it to decide whether a dialog can be
     * shown now.
     */
    public static boolean isStarted;

    // a video was found while the activity was stopped
    public static boolean hasPendingResult;

    public String extraTitle;

    public String extraPath;

    public String extraText;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread and may touch views and dialogs.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 0, carrying the page text, is handled; any other code is ignored.
            switch (msg.what) {
                case 0:
                    PinterestActivity.this.pageSource = (String) msg.obj;
                    PinterestActivity.this.videoUrls.clear();
                    // Decoding first turns &quot; into real quote characters, so addresses inside
                    // entity-encoded data become quote-delimited for the pattern below.
                    String source = decodeEntities(PinterestActivity.this.pageSource);
                    // A match starts with http and runs, without crossing a quote, through ".mp4"
                    // and any trailing query text up to the closing quote; group 1 drops the
                    // quotes, and the greedy parts mean two .mp4 names in one quoted string form a
                    // single match.
                    Matcher matcher = Pattern.compile("\"(http([^\"]+)?\\.mp4([^\"]+)?)\"").matcher(source);
                    ArrayList<String> temp = new ArrayList<>();
                    while (matcher.find()) {
                        temp.add(matcher.group(1));
                    }
                    PinterestActivity.this.videoUrls = temp;
                    // The desktop user agent is tried only while desktopRetry is 0, and it is
                    // reset once the search ends, with a video or without one.
                    if (PinterestActivity.this.desktopRetry == 0 && PinterestActivity.this.videoUrls.size() == 0) {
                        PinterestActivity.this.desktopRetry = 1;
                        // The retry re-enters this handler with the desktop page; desktopRetry
                        // already being 1 sends a second empty result to the not-found branch
                        // instead of looping.
                        PinterestActivity.this.fetchPage(PinterestActivity.this.requestUrl, "get", PinterestActivity.getUserAgent("Desktop"));
                        return;
                    } else if (PinterestActivity.this.videoUrls.size() > 0) {
                        PinterestActivity.this.desktopRetry = 0;
                        if (PinterestActivity.this.progressDialog != null && PinterestActivity.this.progressDialog.isShowing()) {
                            PinterestActivity.this.progressDialog.dismiss();
                        }
                        // A stopped activity only records the result; onResume shows it later.
                        if (PinterestActivity.isStarted) {
                            PinterestActivity.this.showFoundVideo();
                            return;
                        } else {
                            PinterestActivity.hasPendingResult = true;
                            return;
                        }
                    } else {
                        PinterestActivity.this.desktopRetry = 0;
                        if (PinterestActivity.this.progressDialog != null && PinterestActivity.this.progressDialog.isShowing()) {
                            PinterestActivity.this.progressDialog.dismiss();
                        }
                        Toast.makeText(PinterestActivity.this, NOT_FOUND, Toast.LENGTH_LONG).show();
                        return;
                    }
                default:
                    return;
            }
        }
    };

    /**
     * Clears the field, then copies the first clip item if its text contains "pin", otherwise
     * shows the invalid-link message; both MIME branches apply that same test.
     */
    public static void pasteFromClipboard(PinterestActivity pinterestActivity) {
        try {
            Log.i("pastt", "true");
            pinterestActivity.urlInput.setText("");
            if (!pinterestActivity.clipboardManager.getPrimaryClipDescription().hasMimeType("text/plain")) {
                if (pinterestActivity.clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("pin")) {
                    pinterestActivity.urlInput.setText(pinterestActivity.clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
                } else {
                    ToastHelper.show(pinterestActivity, pinterestActivity.getString(R.string.enter_valid) + " for Pinterest");
                }
            } else if (pinterestActivity.clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("pin")) {
                pinterestActivity.urlInput.setText(pinterestActivity.clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
            } else {
                ToastHelper.show(pinterestActivity, pinterestActivity.getString(R.string.enter_valid) + " for Pinterest");
            }
        } catch (Exception e) {
            // Any exception, such as one from an empty clipboard, ends with the same invalid-link
            // message.
            ToastHelper.show(pinterestActivity, pinterestActivity.getString(R.string.enter_valid) + " for Pinterest");
            Log.i("pastt", "false");
            e.printStackTrace();
        }
    }

    /**
     * Each list holds one entry, so index 0 is always valid; "mobile" in any letter case gives the
     * mobile agent and every other value, including "Desktop", gives the desktop one.
     */
    public static String getUserAgent(String str) {
        ArrayList<String> mobileAgents = new ArrayList<>();
        mobileAgents.add("Mozilla/5.0 (Linux; Android 5.0; Nexus 5 Build/LPX13D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.102 Mobile Safari/537.36");
        ArrayList<String> desktopAgents = new ArrayList<>();
        desktopAgents.add("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.98 Safari/537.36");
        return str.toLowerCase().equals("mobile") ? mobileAgents.get(0) : desktopAgents.get(0);
    }

    /**
     * Decodes the HTML entities that hide quotes and braces in a page source.
     */
    public static String decodeEntities(String source) {
        // replaceAll takes a regex, but none of these entity strings contain regex metacharacters,
        // so each is replaced literally.
        return source.replaceAll("&#123;", "{").replaceAll("&#125;", "}").replaceAll("&amp;", "&").replaceAll("&gt;", ">").replaceAll("&lt;", "<").replaceAll("&quot;", Character.toString('"')).replaceAll("&apos;", Character.toString('\''));
    }

    /**
     * Returns group 1 of the first match, or "" when there is none; the regex must contain at
     * least one group or group(1) throws.
     */
    public static String matchFirstGroup(String str, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(str);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Trace for ".../clip.mp4?x=1": the query is cut at the first "?", the last path segment
     * "clip.mp4" is kept, and the text from its last dot gives ".mp4". A segment with no dot makes
     * substring(-1) throw, which the catch turns into "", as it does for empty or non-http input.
     */
    public static String getFileExtension(String str) {
        if (str.isEmpty()) {
            return "";
        }
        if (!str.startsWith("http")) {
            return "";
        }
        try {
            if (!str.contains("?")) {
                return str.substring(str.lastIndexOf("/") + 1).substring(str.substring(str.lastIndexOf("/") + 1).lastIndexOf("."));
            }
            String substring = str.split("\\?")[0];
            return substring.substring(substring.lastIndexOf("/") + 1).substring(substring.substring(substring.lastIndexOf("/") + 1).lastIndexOf("."));
        } catch (Exception e) {
            e.getMessage();
            return "";
        }
    }

    public static String createFileName() {
        // The timestamp is precise to the second and is followed directly by a number from 0 to
        // 199999, so names from the same second differ only by that random suffix.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + String.valueOf(new Random().nextInt(200000));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pinterest);
        this.adPlaceholder = findViewById(R.id.fl_adplaceholder);
        this.adManager = new AdManager(this);
        NativeAdLayout nativeAd = findViewById(R.id.native_banner_ad_container);
        // Both ads start loading here so an interstitial can already be ready by the first
        // download tap.
        this.adManager.loadNativeAds(this, nativeAd);
        this.adManager.loadInterstitial(this);
        this.clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        this.downloadButton = findViewById(R.id.btnDownload);
        this.pasteButton = findViewById(R.id.ivLink);
        this.urlInput = findViewById(R.id.etURL);
        this.progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays up until the handler dismisses it after a result.
        this.progressDialog.setCancelable(false);
        this.pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PinterestActivity.pasteFromClipboard(PinterestActivity.this);
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str;
                String input = PinterestActivity.this.urlInput.getText().toString();
                // Takes the first http or https run up to whitespace or a quote, so share text
                // with words around the link yields just the link.
                String found = PinterestActivity.matchFirstGroup(input, "(http(s)?:\\/\\/[^\\s\"']+)");
                if (found.isEmpty()) {
                    // no scheme given: accept a bare host/path and prefix it
                    String bareUrl = PinterestActivity.matchFirstGroup(input, "([^\\s]+\\.[a-zA-Z]{2,9}/[^\\s]+)");
                    if (!bareUrl.isEmpty()) {
                        str = "http://" + bareUrl;
                    } else {
                        str = "";
                    }
                } else {
                    str = found;
                }
                PinterestActivity.this.enteredUrl = str;
                if (PinterestActivity.this.enteredUrl.isEmpty()) {
                    Toast.makeText(PinterestActivity.this, "Your URL is invalid. please try to put correct URL to begin Search.", Toast.LENGTH_LONG).show();
                } else {
                    // The request starts only in the ad callback, so the progress dialog and the
                    // fetch follow the interstitial.
                    PinterestActivity.this.adManager.showInterstitialThen(PinterestActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            try {
                                PinterestActivity.this.progressDialog.setMessage("Loading");
                                PinterestActivity.this.progressDialog.show();
                                // The mobile agent is the first attempt; desktopRetry is still 0
                                // here, which is what allows the later desktop retry.
                                PinterestActivity.this.fetchPage(PinterestActivity.this.enteredUrl, "get", PinterestActivity.getUserAgent("mobile"));
                            } catch (Exception e) {
                                Toast.makeText(PinterestActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        });
    }

    public void fetchPage(String url, String method, String userAgent) {
        Log.i("koolo", "Async");
        this.requestUrl = url;
        // An AsyncTask instance can run only once, so each fetch, including the retry, builds a
        // new task.
        new PageFetchTask().execute(new String[]{url, method, userAgent});
    }

    public class PageFetchTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
        }

        @Override
        public String doInBackground(String... strArr) {
            Log.i("koolo", "doinbackground");
            String url = strArr[0];
            String method = strArr[1];
            String userAgent = strArr[2];
            Log.i("koolo", url + " \n " + method + "\n" + userAgent);
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            StringBuilder sb = new StringBuilder("");
            try {
                Log.i("koolo", "doinbackgroundTry1");
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setRequestMethod(method.toUpperCase());
                // With 15-second connect and read timeouts, a stalled server ends in an exception
                // and an empty reply, which the handler treats as a page without videos.
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestProperty("User-Agent", userAgent);
                httpURLConnection.setUseCaches(false);
                try {
                    Log.i("koolo", "doinbackgroundTry2");
                    // getInputStream throws for HTTP error statuses as well as for network
                    // failures, sending those cases to the empty-reply branch below.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        // Lines are joined with "\n", so the page keeps its line breaks; the .mp4
                        // pattern cannot span quotes, so line joins do not create false matches.
                        sb.append(readLine + "\n");
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.i("koolo", "doinbackgroundcatch2");
                    PinterestActivity.this.messageHandler.obtainMessage(0, "").sendToTarget();
                    // This empty reply is the only one for the request.
                    return "";
                } finally {
                    Log.i("koolo", "doinbackgroundfinnaly");
                    httpURLConnection.disconnect();
                }
            } catch (IOException ioException) {
                Log.i("koolo", "doinbackgroundcatch1");
                ioException.printStackTrace();
            }
            // Sent even after an IOException from the connection (with empty text), so the handler
            // always gets one reply to judge.
            PinterestActivity.this.messageHandler.obtainMessage(0, sb.toString()).sendToTarget();
            return "";
        }
    }

    /**
     * Wraps the first address in a JSON literal and reads it back, so JSON escapes from the page
     * text are undone, for example "\/" becomes "/"; a trailing ".mp4/" is then trimmed to ".mp4".
     * An empty list or text that breaks the JSON literal lands in the catch and shows a short
     * toast.
     */
    public void showFoundVideo() {
        Log.i("Update", "Start ");
        try {
            JSONObject jSONObject = new JSONObject("{\"video\" : \"" + this.videoUrls.get(0) + "\"}");
            String string = jSONObject.getString("video");
            if (jSONObject.getString("video").contains(".mp4/")) {
                string = jSONObject.getString("video").replace(".mp4/", ".mp4");
            }
            showDownloadDialog(string, "", "");
        } catch (Exception e) {
            Toast.makeText(this, "No uPdate", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty address shows nothing and leaves the stored download fields unchanged.
     */
    public void showDownloadDialog(String videoUrl, String title, String folder) {
        if (!videoUrl.isEmpty()) {
            // The choice is kept on the activity, and each button listener below receives that
            // activity rather than these values.
            this.downloadUrl = videoUrl;
            this.downloadTitle = title;
            this.downloadFolder = folder;
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialogviewdownload);
            TextView textView = dialog.findViewById(R.id.textTitle);
            Button button = dialog.findViewById(R.id.downloadV);
            Button watchButton = dialog.findViewById(R.id.watchV);
            ImageView imageView = dialog.findViewById(R.id.imageV);
            ImageView closeView = dialog.findViewById(R.id.closeV);
            dialog.setTitle("Dowloading video");
            // thumbnail taken from the remote video at one millisecond, on a worker thread so that
            // the network does not hold up the main one; a video it cannot read leaves it empty
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        try {
                            // The overload that takes a header map is used because it accepts a
                            // remote http address as the data source.
                            mediaMetadataRetriever.setDataSource(videoUrl, new HashMap());
                            final Bitmap thumbnail = mediaMetadataRetriever.getFrameAtTime(1000);
                            // The bitmap is posted to the view so it is set on the main thread; a
                            // null frame simply leaves the image empty.
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(thumbnail);
                                }
                            });
                        } finally {
                            // Release in finally frees the native retriever even when reading the
                            // source or the frame throws.
                            mediaMetadataRetriever.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            textView.setText("Pinterest video");
            button.setOnClickListener(new DownloadClickListener(PinterestActivity.this, dialog));
            watchButton.setOnClickListener(new PlayVideoClickListener(PinterestActivity.this));
            closeView.setOnClickListener(new CancelClickListener(PinterestActivity.this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStarted && hasPendingResult) {
            // The flag is cleared before showing, so a deferred result opens the dialog only once.
            hasPendingResult = false;
            showFoundVideo();
        }
        // The clipboard service is fetched again each time the activity returns to the foreground.
        this.clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared again in onStop; while it is false, the handler defers found videos to onResume.
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

}
