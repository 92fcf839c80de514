package app.model;

/**
 * One downloaded video: path of the file, thumbnail source, duration in ms, row position and title.
 */
public class VideoItem {
    public String path;
    public String thumbnail;
    public int duration;
    public int position;
    public String title;
}
