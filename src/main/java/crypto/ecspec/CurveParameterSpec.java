/*
 * Adapts the library's curve, generator and order into a standard java.security ECParameterSpec
 * that JCA APIs can consume. Static helpers convert the field, the coefficients and the generator
 * before super is called, with no seed and a cofactor of 1. A prime field maps to ECFieldFp by its
 * characteristic. Any other field is cast to a binary field and maps to ECFieldF2m built from its
 * minimal polynomial.
 */
package crypto.ecspec;

import arrays.IntArrayUtil;
import curve.ECUtil;
import curve.CurvePoint;
import curve.CurveParams;
import field.BinaryField;
import field.F2mParams;
import field.FiniteField;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class CurveParameterSpec extends ECParameterSpec {
    private String curveName;

    public CurveParameterSpec(String curveName, CurveParams curveParams, CurvePoint generatorPoint, BigInteger order) {
        super(buildCurve(curveParams, null), buildGenerator(generatorPoint), order, 1);
        this.curveName = curveName;
    }

    private static EllipticCurve buildCurve(CurveParams curveParams, byte[] seed) {
        ECField field = buildField(curveParams.getField());
        BigInteger coefficientA = curveParams.getA().toBigInteger();
        BigInteger coefficientB = curveParams.getB().toBigInteger();

        return new EllipticCurve(field, coefficientA, coefficientB, seed);
    }

    private static ECField buildField(FiniteField field) {
        if (ECUtil.isPrimeField(field)) {
            return new ECFieldFp(field.getCharacteristic());
        } else {
            F2mParams polynomial = ((BinaryField) field).getMinimalPolynomial();
            int[] exponents = polynomial.getExponents();
            // middle exponents in reverse order, as ECFieldF2m expects
            int[] reducedExponents = IntArrayUtil.reverse(IntArrayUtil.copyOfRange(exponents, 1, exponents.length - 1));

            return new ECFieldF2m(polynomial.getDegree(), reducedExponents);
        }
    }

    private static ECPoint buildGenerator(CurvePoint generatorPoint) {
        // Normalizing gives affine coordinates, so the x and y read next are the point's actual
        // coordinates.
        generatorPoint = generatorPoint.normalize();

        return new ECPoint(generatorPoint.getXCoord().toBigInteger(), generatorPoint.getYCoord().toBigInteger());
    }

}
