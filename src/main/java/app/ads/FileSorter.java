package app.ads;

import java.io.File;
import java.util.Comparator;

public final class FileSorter {
    /**
     * Newest first: the file modified last comes first.
     */
    public static final Comparator<File> COMPARATOR = new Comparator<File>() {
        @Override
        public int compare(File first, File second) {
            return Long.compare(second.lastModified(), first.lastModified());
        }
    };
}
