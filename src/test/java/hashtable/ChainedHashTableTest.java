/*
 * ChainedHashTable starts at capacity 2 with load factor 0.75, so inserting the keys -50 to 49
 * forces several resizes. put must return null for a new key and the previous value for a replaced
 * one, before and after those resizes.
 */
package hashtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ChainedHashTableTest {
    @Test
    public void putReplacesAndReturnsTheOldValueAcrossRehashes() {
        ChainedHashTable table = new ChainedHashTable(2, 0.75f);
        for (int i = -50; i < 50; i++) assertNull(table.put(i, "v" + i));
        for (int i = -50; i < 50; i++) assertEquals("v" + i, table.put(i, "w" + i));
        assertEquals("w7", table.put(7, "x"));
    }
}
