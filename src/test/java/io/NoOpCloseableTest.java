/*
 * NoOpCloseable.of must return one shared instance whatever its arguments, including null, and
 * close may be called twice without throwing.
 */
package io;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NoOpCloseableTest {
    @Test
    public void everyCallGivesTheSharedInstanceAndCloseDoesNothing() throws Exception {
        NoOpCloseable closeable = NoOpCloseable.of(true, new CloseTarget() { });
        assertSame(closeable, NoOpCloseable.of(false, null));
        closeable.close();
        closeable.close();
    }
}
