/*
 * Builds secp256r1 and a binary curve with the curve and field library and checks that
 * CurveParameterSpec works with the JDK. The JDK's "EC" KeyPairGenerator must accept the spec, and
 * the binary field must map to an ECFieldF2m. A last test checks that ECDomainParameters equality
 * and hashCode depend on curve, generator and order, and not on the name a NamedCurveParameterSpec
 * adds.
 */
package crypto.ecspec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import curve.CurvePoint;
import curve.CurveParams;
import field.BinaryField;
import field.F2mParams;
import field.FiniteField;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldF2m;

import org.junit.Test;

public class CurveParameterSpecTest {
    /**
     * Parses a base-16 string into a non-negative BigInteger.
     */
    static BigInteger hex(String s) {
        return new BigInteger(s, 16);
    }

    // secp256r1
    static final CurveParams P256 = new CurveParams(new FiniteField(hex("ffffffff00000001000000000000000000000000ffffffffffffffffffffffff")),
            hex("ffffffff00000001000000000000000000000000fffffffffffffffffffffffc"),
            hex("5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b"));
    /**
     * The base point of P256, with N as its order, used by every test here.
     */
    static final CurvePoint G = new CurvePoint(P256, hex("6b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296"),
            hex("4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5"));
    static final BigInteger N = hex("ffffffff00000000ffffffffffffffffbce6faada7179e84f3b9cac2fc632551");

    @Test
    public void primeCurveSpecMakesKeysWithTheJdk() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // The spec is passed as an AlgorithmParameterSpec; a generated public key must report the
        // same order and generator x coordinate.
        generator.initialize(new CurveParameterSpec("secp256r1", P256, G, N));
        ECPublicKey key = (ECPublicKey) generator.generateKeyPair().getPublic();
        assertEquals(N, key.getParams().getOrder());
        assertEquals(G.getXCoord().toBigInteger(), key.getParams().getGenerator().getAffineX());
    }

    @Test
    public void binaryCurveSpecTakesTheMiddleTermsOfItsPolynomial() {
        // F2mParams lists the exponents of x^163 + x^7 + x^6 + x^3 + 1, and the JDK wants only the
        // middle terms, highest first, so the expected array is {7, 6, 3}.
        CurveParams k163 = new CurveParams(new BinaryField(new F2mParams(0, 3, 6, 7, 163)), BigInteger.ONE, BigInteger.ONE);
        CurvePoint g = new CurvePoint(k163, hex("2fe13c0537bbc11acaa07d793de4e6d5e5c94eee8"), hex("289070fb05d38ff58321f2e800536d538ccdaa3d9"));
        CurveParameterSpec spec = new CurveParameterSpec("sect163k1", k163, g, hex("4000000000000000000020108a2e0cc0d99f8a5ef"));
        ECFieldF2m field = (ECFieldF2m) spec.getCurve().getField();
        assertEquals(163, field.getM());
        assertArrayEquals(new int[] {7, 6, 3}, field.getMidTermsOfReductionPolynomial());
    }

    @Test
    public void domainParametersAreEqualByCurveAndGenerator() {
        // A cofactor of 1 and a null seed are passed in each case; only the generator differs in
        // the unequal case.
        ECDomainParameters p = new ECDomainParameters(P256, G, N, BigInteger.ONE, null);
        assertEquals(p, new NamedCurveParameterSpec("P-256", P256, G, N, BigInteger.ONE, null));
        assertEquals(p.hashCode(), new ECDomainParameters(P256, G, N, BigInteger.ONE, null).hashCode());
        assertNotEquals(p, new ECDomainParameters(P256, new CurvePoint(P256, BigInteger.ONE, BigInteger.TEN), N, BigInteger.ONE, null));
    }
}
