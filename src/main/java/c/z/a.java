package c.z;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Reads and writes a parcel as a series of fields. The three caches are shared with every
 * sub-reader that b() makes.
 */
public abstract class a {
    public final ArrayMap<String, Method> a_4;
    public final ArrayMap<String, Method> b;
    public final ArrayMap<String, Class> c;

    public a(ArrayMap<String, Method> methodCache, ArrayMap<String, Method> otherMethodCache,
            ArrayMap<String, Class> classCache) {
        this.a_4 = methodCache;
        this.b = otherMethodCache;
        this.c = classCache;
    }

    /** Opens the field with this id for writing. */
    public abstract void l(int id);

    /** Closes the field that is open. */
    public abstract void a();

    /** Makes a sub-reader from the current position. */
    public abstract a b();

    /** Moves to the field with this id; true when it is there. */
    public abstract boolean h(int id);
}
