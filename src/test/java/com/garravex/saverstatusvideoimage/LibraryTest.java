/*
 * Checks FactoryPools and the VersionedParcelParcel field framing through their public calls. The
 * pool tests count how often the factory runs and watch each Poolable's released flag as objects
 * go in and out of a one-slot pool. The parcel tests share the written() helper, which writes
 * field 1 holding an int and field 2 holding a string. They then read the raw ints back to check
 * the layout and look fields up by id. Each field starts with a length int that counts its own
 * header, followed by the id int.
 */
package com.garravex.saverstatusvideoimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import androidx.core.util.Pools;

import app.pool.FactoryPools;
import app.pool.PoolState;

import c.z.VersionedParcelParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** FactoryPools and the c.z.VersionedParcelParcel parcel fields. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * A Poolable whose state object is exposed, so tests can read the released flag directly.
     */
    static final class Item implements FactoryPools.Poolable {
        /**
         * The pool sets released when this item goes in and clears it when the item comes back
         * out; the asserts below read that flag.
         */
        final PoolState.DefaultPoolState state = new PoolState.DefaultPoolState();

        @Override
        public PoolState getPoolState() {
            return state;
        }
    }

    /**
     * With capacity 1: the first acquire finds the pool empty and creates an item (count 1).
     * Releasing it fills the slot, and acquiring it again returns the same item with no new
     * creation. The next acquire finds the pool empty and creates a second item (count 2). Once
     * the first item refills the slot, releasing the second one returns false.
     */
    @Test
    public void poolCreatesOnAMissAndKeepsTheReleasedFlag() {
        AtomicInteger created = new AtomicInteger();
        Pools.Pool<Item> pool = FactoryPools.createPool(1, () -> {
            created.incrementAndGet();
            return new Item();
        });
        Item item = pool.acquire();
        assertEquals(1, created.get());
        assertFalse(item.state.released);

        assertTrue(pool.release(item));
        assertTrue(item.state.released);
        assertSame(item, pool.acquire());
        assertFalse(item.state.released);
        assertEquals(1, created.get());

        Item other = pool.acquire();
        assertEquals(2, created.get());
        assertTrue(pool.release(item));
        assertFalse(pool.release(other));
    }

    /**
     * This pool is built directly over a one-slot SynchronizedPool with EMPTY_RESETTER, and a
     * plain Object is still taken in and handed back.
     */
    @Test
    public void releaseTakesObjectsThatAreNotPoolable() {
        Pools.Pool<Object> pool = new FactoryPools.FactoryPool<>(new Pools.SynchronizedPool<>(1), Object::new,
                FactoryPools.EMPTY_RESETTER);
        Object plain = new Object();
        assertTrue(pool.release(plain));
        assertSame(plain, pool.acquire());
    }

    private static Parcel written() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel writer = new VersionedParcelParcel(parcel);
        // Opens field 1, so the length slot and the id come before the int 42.
        writer.setOutputField(1);
        parcel.writeInt(42);
        // Opening field 2 closes field 1 and fills in its length: 4 for the length, 4 for the id
        // and 4 for 42, giving 12.
        writer.setOutputField(2);
        parcel.writeString("two");
        // No later field will close field 2, so this call fills in its length.
        writer.closeField();
        // Rewinds so that every reader starts at field 1's length slot.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void fieldsAreWrittenWithBackPatchedLengthsAndFoundAgain() {
        Parcel parcel = written();
        // Raw layout: length 12, id 1, value 42, then field 2's length and id.
        assertEquals(12, parcel.readInt());
        assertEquals(1, parcel.readInt());
        assertEquals(42, parcel.readInt());
        // Field 2 runs from offset 12 to the end of the data, so its length is dataSize minus 12.
        assertEquals(parcel.dataSize() - 12, parcel.readInt());
        assertEquals(2, parcel.readInt());

        parcel.setDataPosition(0);
        VersionedParcelParcel reader = new VersionedParcelParcel(parcel);
        // A successful lookup leaves the position just past field 2's header, so the next read
        // returns its string.
        assertTrue(reader.readField(2));
        assertEquals("two", parcel.readString());

        parcel.setDataPosition(0);
        // Rewinds and builds a new reader, so the search for field 1 starts from offset 0.
        reader = new VersionedParcelParcel(parcel);
        assertTrue(reader.readField(1));
        assertEquals(42, parcel.readInt());
    }

    @Test
    public void missingFieldIsNotFound() {
        // Only ids 1 and 2 were written, so the search for id 3 fails.
        assertFalse(new VersionedParcelParcel(written()).readField(3));
    }

    @Test
    public void subReaderEndsWhereItsParentHasRead() {
        Parcel parcel = written();
        VersionedParcelParcel reader = new VersionedParcelParcel(parcel);
        VersionedParcelParcel fresh = (VersionedParcelParcel) reader.createSubParcel();
        // A sub-parcel made before any field is read keeps its parent's end and shares its
        // readCache. Its prefix is two spaces.
        assertEquals(reader.end, fresh.end);
        assertSame(reader.readCache, fresh.readCache);
        assertEquals("  ", fresh.prefix);

        assertTrue(reader.readField(1));
        // After the parent finds field 1, a new sub-parcel ends at 12, the end offset of that
        // field.
        assertEquals(12, ((VersionedParcelParcel) reader.createSubParcel()).end);
    }
}
