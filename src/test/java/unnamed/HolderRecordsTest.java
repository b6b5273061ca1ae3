/*
 * Exercises the record bookkeeping of a TaggedHolder that keeps per-item records in an IndexedMap
 * and long keys in a LongIndexedArray. Records carry bit flags together with pre and post info.
 * Taking with flag 4 returns the pre info and flag 8 the post info, and each take clears only its
 * own bit. A record that has neither bit left is removed and returned to a pool that obtain
 * reuses. The record helper has to call setCallback before it overrides flags and pre info,
 * because that call is what creates the record.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HolderRecordsTest {
    /**
     * Constructed with 8, the flag that setCallback gives a new record.
     */
    private final TaggedHolder h = new TaggedHolder(8);
    private final ItemHolder vh = new ItemHolder();
    private final HolderInfo a = new HolderInfo(), b = new HolderInfo();

    /**
     * Creates the record for vh with post info b, then overrides its flags and pre info.
     */
    private HolderRecord record(int flags) {
        h.setCallback(vh, b);
        HolderRecord r = (HolderRecord) ((IndexedMap) h.first).get(vh);
        r.flags = flags;
        r.preInfo = a;
        return r;
    }

    @Test
    public void postInfoIsRecordedTakenOnceAndItsRecordPooled() {
        h.setCallback(vh, b);
        HolderRecord r = (HolderRecord) ((IndexedMap) h.first).get(vh);
        assertEquals(8, r.flags);
        assertSame(b, h.takeCallback(vh, 8));
        assertTrue(((IndexedMap) h.first).indexOf(vh) < 0);
        assertNull(h.takeCallback(vh, 8));
        // The dropped record went back to the pool: obtain returns the same object, cleared.
        assertSame(r, HolderRecord.obtain());
        assertEquals(0, r.flags);
        assertNull(r.postInfo);
    }

    @Test
    public void takeClearsOnlyItsBitAndDropsTheRecordWithoutPreOrPost() {
        // 0xC is 4 plus 8, so the first take clears 4 and returns a, and the record stays with 8.
        HolderRecord r = record(0xC);
        assertSame(a, h.takeCallback(vh, 4));
        assertEquals(8, r.flags);
        assertSame(b, h.takeCallback(vh, 8));
        assertNull(((IndexedMap) h.first).get(vh));
        record(9);
        // record(9) sets 8 plus 1; clearFlag removes bit 1 and keeps the record at 8.
        h.clearFlag(vh);
        assertEquals(8, ((HolderRecord) ((IndexedMap) h.first).get(vh)).flags);
        record(9);
        // After taking 8 from 9 only bit 1 remains, which is neither 4 nor 8, so the record is
        // dropped.
        assertSame(b, h.takeCallback(vh, 8));
        assertNull(((IndexedMap) h.first).get(vh));
        r = record(8);
        // Taking a bit that is not set returns null and leaves the flags alone.
        assertNull(h.takeCallback(vh, 4));
        assertEquals(8, r.flags);
        record(3);
        try {
            // Any flag other than 4 or 8 is rejected with this message.
            h.takeCallback(vh, 1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Must provide flag PRE or POST", e.getMessage());
        }
        // Clearing on a holder with no record has no effect and throws nothing.
        h.clearFlag(new ItemHolder());
    }

    @Test
    public void removeRecordTombstonesTheLastSlotAndDropsTheEntry() {
        LongIndexedArray arr = (LongIndexedArray) h.second;
        ItemHolder w = new ItemHolder();
        // Keys stay sorted, so index 2 holds key 3, which is the last slot holding vh.
        arr.put(3, vh);
        arr.put(1, vh);
        arr.put(2, w);
        HolderRecord r = record(0xC);
        // Only the last slot holding vh is marked DELETED, so key 1 still maps to vh.
        h.removeRecord(vh);
        assertSame(Markers.DELETED, arr.values[2]);
        assertTrue(arr.garbage);
        assertSame(vh, arr.get(1));
        assertNull(arr.get(3));
        assertNull(((IndexedMap) h.first).get(vh));
        assertSame(r, HolderRecord.obtain());
        // size() compacts the tombstones first, leaving keys 1 and 2, with w at index 1.
        assertEquals(2, arr.size());
        assertFalse(arr.garbage);
        assertSame(w, arr.valueAt(1));
        assertEquals(2, arr.keyAt(1));
    }
}
