/*
 * Unchecked exception that Hex.decode throws when decoding fails, keeping the underlying failure
 * for getCause.
 */
package hex;

public class HexDecodeException
    extends IllegalStateException
{
    private Throwable cause;

    HexDecodeException(
        String msg,
        Throwable cause)
    {
        super(msg);

        this.cause = cause;
    }

    public Throwable getCause()
    {
        return cause;
    }
}
