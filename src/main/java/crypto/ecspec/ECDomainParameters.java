/*
 * Holds a curve's domain parameters (curve, generator, order, cofactor and seed) as an
 * AlgorithmParameterSpec. The generator is normalized once, at construction. Equality and hashing
 * use only the curve and the generator, so two instances that differ only in order, cofactor or
 * seed compare equal.
 */
package crypto.ecspec;

import curve.CurvePoint;
import curve.CurveParams;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class ECDomainParameters implements AlgorithmParameterSpec
{
private CurveParams    curve;
private CurvePoint generator;
private BigInteger  order;
private BigInteger  cofactor;
private byte[]      seed;
public ECDomainParameters( CurveParams  curve, CurvePoint generator, BigInteger order, BigInteger cofactor, byte[] seed)
{
    this.curve = curve;
    this.generator = generator.normalize();
    this.order = order;
    this.cofactor = cofactor;
    this.seed = seed;
}
public CurveParams getCurve()
{
    return curve;
}
public CurvePoint getGenerator()
{
    return generator;
}
public BigInteger getOrder()
{
    return order;
}

public boolean equals(Object o)
{
    if (!( o instanceof ECDomainParameters ))
    {
        return false;
    }
    ECDomainParameters other = (ECDomainParameters)o;
    return getCurve().isEqualTo(other.getCurve())
            && getGenerator().isEqualTo(other.getGenerator());
}
public int hashCode()
{
    // Hashes the XOR of the same two members that equals compares, so equal instances get equal
    // hashes.
    return getCurve().hashCode() ^ getGenerator().hashCode();
}
}
