package crypto.ecspec;

import curve.FpCurvePoint;
import curve.FpParams;

import java.math.BigInteger;

public class NamedCurveParameterSpec extends ECDomainParameters
{
private String curveName;

public NamedCurveParameterSpec( String curveName, FpParams curve, FpCurvePoint generator, BigInteger order, BigInteger cofactor, byte[] seed)
{
    super(curve, generator, order, cofactor, seed );
    this.curveName = curveName;
}
}
