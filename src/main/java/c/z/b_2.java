package c.z;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Writes and reads a parcel as a series of fields. Each field is a length int, then an id int,
 * then its data. The length counts the 8 header bytes too, so adding it to the field's start gives
 * the next field's start.
 */
public class b_2
        extends a {
    public final Parcel e;
    public final SparseIntArray d_4 = new SparseIntArray();
    public final String h;
    public final int f;
    public final int g;
    public int i = -1;
    public int j = 0;
    public int k = -1;

    public b_2(Parcel p) {
        this(
                p,
                p.dataPosition(),
                p.dataSize(),
                "",
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>()
        );
    }

    public b_2(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> methodCache,
            ArrayMap<String, Method> otherMethodCache, ArrayMap<String, Class> classCache) {
        super(methodCache, otherMethodCache, classCache);
        this.e = parcel;
        this.f = start;
        this.g = end;
        this.j = start;
        this.h = prefix;
    }

    @Override
    public void l(int id) {
        // Closes the field that is still open, so its length is written before the new header
        // moves the position.
        a();

        i = id;
        // The position of the length slot is kept per id, so a() can go back and fill it in later.
        d_4.put(id, e.dataPosition());
        e.writeInt(0); // placeholder for the field length
        e.writeInt(id);
    }

    @Override
    public void a() {
        if (i >= 0) {
            // Backpatches the open field's length. Example: the slot is at 100 and the position is
            // now 120, so 20 is written at 100. Then the position goes back to 120 so writing
            // carries on.
            int lengthPosition = d_4.get(i);
            int dataPosition = e.dataPosition();

            e.setDataPosition(lengthPosition);
            int length = dataPosition - lengthPosition;
            e.writeInt(length);
            e.setDataPosition(dataPosition);
        }
    }

    @Override
    public a b() {
        // A child starts at the current position and shares the three caches. If nothing has been
        // read yet (j == f), its end is this reader's end; otherwise it ends at the next unread
        // field.
        return new b_2(
                e,
                e.dataPosition(),
                j == f ? g : j,
                h + "  ",
                a_4,
                b,
                c
        );
    }

    @Override
    public boolean h(int findingFieldId) {
        // Walks headers from j up to g and leaves the position just after the id of the last
        // header read. The early stop compares ids as decimal strings, so "3" counts as after
        // "10".
        for (; j < g; ) {
            if (k == findingFieldId) {
                // found field
                return true;
            }
            if (String.valueOf(k).compareTo(String.valueOf(findingFieldId)) > 0) {
                // field does not exist
                return false;
            }
            e.setDataPosition(j);
            int length = e.readInt();
            k = e.readInt();
            j += length;
        }

        // this page consumed
        return k == findingFieldId;
    }
}
