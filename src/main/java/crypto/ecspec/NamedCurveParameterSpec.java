/*
 * Adds a curve name to ECDomainParameters and passes every other argument through unchanged; the
 * name does not affect the inherited equals or hashCode.
 */
package crypto.ecspec;

import curve.CurvePoint;
import curve.CurveParams;

import java.math.BigInteger;

public class NamedCurveParameterSpec extends ECDomainParameters
{
private String curveName;

public NamedCurveParameterSpec( String curveName, CurveParams curve, CurvePoint generator, BigInteger order, BigInteger cofactor, byte[] seed)
{
    super(curve, generator, order, cofactor, seed );
    this.curveName = curveName;
}
}
