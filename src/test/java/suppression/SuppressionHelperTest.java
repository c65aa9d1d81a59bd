/*
 * Checks that SuppressionHelper records the second exception as the first one's only suppressed
 * exception, and that newStrategy returns a strategy.DefaultStrategy.
 */
package suppression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SuppressionHelperTest {
    @Test
    public void exceptionIsAddedAsSuppressed() {
        Exception cause = new Exception("cause");
        Exception other = new IllegalStateException("other");
        SuppressionHelper helper = new SuppressionHelper();
        helper.addSuppressed(cause, other);
        assertArrayEquals(new Throwable[] {other}, cause.getSuppressed());
        assertTrue(helper.newStrategy() instanceof strategy.DefaultStrategy);
    }
}
