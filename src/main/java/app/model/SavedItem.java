package app.model;

/**
 * A status file that can be saved; name is the file name the copy keeps.
 */
public class SavedItem extends StatusItem {
    public String name;
}
