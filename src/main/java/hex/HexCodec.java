package hex;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Both methods write into the caller's stream instead of returning arrays. The returned count is
 * the number of bytes written to out.
 */
public interface HexCodec
{
    /**
     * encode the input data producing a Hex output stream.
     *
     * @param data the bytes to be encoded.
     * @param off offset within the array of bytes to start encoding from.
     * @param length the number of bytes to encode.
     * @param out the Hex output stream.
     * @return the number of bytes produced.
     */
    public int encode(byte[] data, int off, int length, OutputStream out)
        throws IOException;

    /**
     * Hex decode the data returning the result in the stream.
     *
     * @param data the input string to be decoded.
     * @param out the output stream to place the decoded data in.
     * @return the number of bytes produced.
     */
    public int decode(String data, OutputStream out) throws IOException;
}
