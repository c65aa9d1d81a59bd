/*
 * Checks that ReadOnlyList.wrap gives a live view rather than a copy: a value added to the backing
 * list after wrapping shows up as a size of 3. It also checks that ReadOnlyList.of indexes its
 * values, and that add, remove and changes made through subList all throw
 * UnsupportedOperationException.
 */
package app.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ReadOnlyListTest {
    @Test
    public void readsTheWrappedListAndRefusesChanges() {
        List<String> backing = new ArrayList<>(Arrays.asList("a", "b"));
        ReadOnlyList<String> list = ReadOnlyList.wrap(backing);
        backing.add("c");
        assertEquals(3, list.size());
        assertEquals("c", list.get(2));
        assertEquals(1, ReadOnlyList.of("x", "y").indexOf("y"));
        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        assertThrows(UnsupportedOperationException.class, () -> list.remove(0));
        assertThrows(UnsupportedOperationException.class, () -> list.subList(0, 1).clear());
    }
}
