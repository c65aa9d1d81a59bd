/*
 * Checks that a counting source, dropped by one and squared, lists 4, 9, 16, 25, and that joining
 * three letters with a limit of 2 truncates after two.
 */
package sequence;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Iterator;

import function.Source;
import function.Transform;

import org.junit.Test;

public class SequencesKtTest {
    @Test
    public void sequencesAreDroppedMappedJoinedAndListed() throws Exception {
        int[] next = {0};
        // Pre-increment yields 1 to 5, then null, which ends the sequence as the four-element list
        // shows.
        Source<Integer> countToFive = () -> next[0] < 5 ? ++next[0] : null;
        Transform<Integer, Integer> square = i -> i * i;
        ElementSequence squares = SequencesKt.map(SequencesKt.drop(SequencesKt.sequenceOf(countToFive), 1), square);
        assertEquals(Arrays.asList(4, 9, 16, 25), SequencesKt.toList(squares));

        Iterator<String> words = Arrays.asList("a", "b", "c").iterator();
        ElementSequence letters = SequencesKt.asSequence(words);
        // 0x37: every argument but the limit takes its default
        assertEquals("a, b, ...", SequencesKt.joinToString(letters, null, null, null, 2, null, null, 0x37, null));
    }
}
