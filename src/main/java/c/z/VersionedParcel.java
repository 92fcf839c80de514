package c.z;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Reads and writes a parcel as a series of fields. The three caches are shared with every
 * sub-reader that createSubParcel() makes.
 */
public abstract class VersionedParcel {
    public final ArrayMap<String, Method> readCache;
    public final ArrayMap<String, Method> writeCache;
    public final ArrayMap<String, Class> parcelizerCache;

    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    /** Opens the field with this id for writing. */
    public abstract void setOutputField(int id);

    /** Closes the field that is open. */
    public abstract void closeField();

    /** Makes a sub-reader from the current position. */
    public abstract VersionedParcel createSubParcel();

    /** Moves to the field with this id; true when it is there. */
    public abstract boolean readField(int id);
}
