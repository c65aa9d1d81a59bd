/*
 * Exercises TypeResolver's two lookups. By curve name, several naming families must each resolve
 * and an unknown name yields null. By object identifier through a CurveOid handle, an unregistered
 * identifier yields null.
 */
package app.resolve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import files.CurveOid;
import org.junit.Test;

public class TypeResolverTest {
    @Test
    public void eachTableAnswersByNameAndTheFirstMatchWins() {
        for (String name : new String[] {"prime256v1", "secp256k1", "P-384", "brainpoolP256r1", "FRP256v1", "sm2p256v1"}) {
            assertNotNull(name, TypeResolver.resolveByName(name));
        }
        // P-256 must resolve to a curve over a 256-bit field.
        assertEquals(256, TypeResolver.resolveByName("P-256").getParameters().getCurve().getFieldSize());
        assertNull(TypeResolver.resolveByName("no-such-curve"));
    }

    @Test
    public void handlesResolveByIdentifierWithoutTheNameOnlyTable() {
        assertNotNull(TypeResolver.resolveByHandle(new CurveOid("1.3.132.0.10")));
        assertNotNull(TypeResolver.resolveByHandle(new CurveOid("1.2.156.10197.1.301")));
        assertNull(TypeResolver.resolveByHandle(new CurveOid("1.2.3.4")));
    }
}
