/*
 * Unchecked exception that Hex.encode throws when encoding fails, keeping the underlying failure
 * for getCause.
 */
package hex;

public class HexEncodeException
    extends IllegalStateException
{
    private Throwable cause;

    HexEncodeException(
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
