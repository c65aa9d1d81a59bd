package hex;

import java.io.ByteArrayOutputStream;

/**
 * Convert binary data to and from Hex encoding.
 */
public class Hex
{
    /**
     * One codec shared by all calls; its encode and decode only read the tables built in the
     * constructor.
     */
    private final static HexCodec codec = new HexEncoder();

    /**
     * decode the Hex encoded String data and return it.
     *
     * @param data the Hex string to be decoded
     * @return a byte array representing the decoded data.
     */
    public static byte[] decode(String data)
    {
        ByteArrayOutputStream   bOut = new ByteArrayOutputStream();

        try
        {
            // Any exception becomes an unchecked HexDecodeException: bad characters, an odd digit
            // count reading past the end, or a character code above 127.
            codec.decode(data, bOut);
        }
        catch (Exception e)
        {
            throw new HexDecodeException("exception decoding Hex string: " + e.getMessage(), e);
        }

        return bOut.toByteArray();
    }

    /**
     * encode the input data producing a Hex encoded byte array.
     *
     * @return a byte array containing the Hex encoded data.
     */
    public static byte[] encode(
        byte[]  data)
    {
        // Null data throws NullPointerException here, outside the wrapping in the other overload.
        return encode(data, 0, data.length);
    }

    /**
     * encode the input data producing a Hex encoded byte array.
     *
     * @return a byte array containing the Hex encoded data.
     */
    public static byte[] encode(
        byte[]  data,
        int     off,
        int     length)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try
        {
            // For example, bytes {0x1f, 0xa0} produce the four ASCII bytes "1fa0".
            codec.encode(data, off, length, bOut);
        }
        catch (Exception e)
        {
            throw new HexEncodeException("exception encoding Hex string: " + e.getMessage(), e);
        }

        return bOut.toByteArray();
    }
}
