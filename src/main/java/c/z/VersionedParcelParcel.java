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
public class VersionedParcelParcel
        extends VersionedParcel {
    public final Parcel parcel;
    public final SparseIntArray positionLookup = new SparseIntArray();
    public final String prefix;
    public final int offset;
    public final int end;
    public int currentField = -1;
    public int nextRead = 0;
    public int fieldId = -1;

    public VersionedParcelParcel(Parcel p) {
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

    public VersionedParcelParcel(Parcel parcel, int start, int end, String prefix,
            ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.offset = start;
        this.end = end;
        this.nextRead = start;
        this.prefix = prefix;
    }

    @Override
    public void setOutputField(int id) {
        // Closes the field that is still open, so its length is written before the new header
        // moves the position.
        closeField();

        currentField = id;
        // The position of the length slot is kept per id, so closeField() can go back and fill it
        // in later.
        positionLookup.put(id, parcel.dataPosition());
        parcel.writeInt(0); // placeholder for the field length
        parcel.writeInt(id);
    }

    @Override
    public void closeField() {
        if (currentField >= 0) {
            // Backpatches the open field's length. Example: the slot is at 100 and the position is
            // now 120, so 20 is written at 100. Then the position goes back to 120 so writing
            // carries on.
            int lengthPosition = positionLookup.get(currentField);
            int dataPosition = parcel.dataPosition();

            parcel.setDataPosition(lengthPosition);
            int length = dataPosition - lengthPosition;
            parcel.writeInt(length);
            parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        // A child starts at the current position and shares the three caches. If nothing has been
        // read yet (nextRead == offset), its end is this reader's end; otherwise it ends at the next unread
        // field.
        return new VersionedParcelParcel(
                parcel,
                parcel.dataPosition(),
                nextRead == offset ? end : nextRead,
                prefix + "  ",
                readCache,
                writeCache,
                parcelizerCache
        );
    }

    @Override
    public boolean readField(int findingFieldId) {
        // Walks headers from nextRead up to end and leaves the position just after the id of the last
        // header read. The early stop compares ids as decimal strings, so "3" counts as after
        // "10".
        for (; nextRead < end; ) {
            if (fieldId == findingFieldId) {
                // found field
                return true;
            }
            if (String.valueOf(fieldId).compareTo(String.valueOf(findingFieldId)) > 0) {
                // field does not exist
                return false;
            }
            parcel.setDataPosition(nextRead);
            int length = parcel.readInt();
            fieldId = parcel.readInt();
            nextRead += length;
        }

        // this page consumed
        return fieldId == findingFieldId;
    }
}
