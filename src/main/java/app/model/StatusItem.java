package app.model;

import android.net.Uri;

/**
 * One status file: its uri (a file:// Uri) and its absolute path.
 */
public class StatusItem {
    public Uri uri;
    public String path;
}
