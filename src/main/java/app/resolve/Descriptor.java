package app.resolve;

import org.bouncycastle.asn1.x9.X9ECParameters;

/**
 * The domain parameters of a named elliptic curve, as one of the curve tables gives them.
 */
public class Descriptor {
    private final X9ECParameters parameters;

    Descriptor(X9ECParameters parameters) {
        this.parameters = parameters;
    }

    /** Null when the table had no such curve. */
    public static Descriptor of(X9ECParameters parameters) {
        return parameters == null ? null : new Descriptor(parameters);
    }

    public X9ECParameters getParameters() {
        return parameters;
    }
}
