package hex;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A streaming Hex encoder.
 */
public class HexEncoder
    implements HexCodec
{
    /**
     * Encoding always emits lower-case digits; decoding accepts both cases.
     */
    protected final byte[]    encodingTable =
        {
            (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7',
            (byte)'8', (byte)'9', (byte)'a', (byte)'b', (byte)'c', (byte)'d', (byte)'e', (byte)'f'
        };

    /*
     * set up the decoding table.
     */
    protected final byte[]    decodingTable = new byte[128];

    /**
     * Every slot starts as 0xff, which is -1 as a signed byte and marks a non-hex character.
     * Indexing by char code means only codes below 128 can be looked up.
     */
    protected void initialiseDecodingTable()
    {
        int i;
        for (i = 0; i < decodingTable.length; i++)
        {
            decodingTable[i] = (byte)0xff;
        }

        for (i = 0; i < encodingTable.length; i++)
        {
            decodingTable[encodingTable[i]] = (byte)i;
        }

        // Upper-case letters get the same values as lower-case ones, so decoding is
        // case-insensitive.
        decodingTable['A'] = decodingTable['a'];
        decodingTable['B'] = decodingTable['b'];
        decodingTable['C'] = decodingTable['c'];
        decodingTable['D'] = decodingTable['d'];
        decodingTable['E'] = decodingTable['e'];
        decodingTable['F'] = decodingTable['f'];
    }

    public HexEncoder()
    {
        initialiseDecodingTable();
    }

    /**
     * encode the input data producing a Hex output stream.
     *
     * @return the number of bytes produced.
     */
    public int encode(byte[] data, int off, int length, OutputStream out)
        throws IOException
    {
        for (int i = off; i < (off + length); i++)
        {
            // The mask turns the signed byte into 0..255. For example, -1 becomes 255 and encodes
            // as "ff".
            int    v = data[i] & 0xff;

            out.write(encodingTable[(v >>> 4)]);
            out.write(encodingTable[v & 0xf]);
        }

        return length * 2;
    }

    private static boolean ignore(
        char c)
    {
        return (c == '\n' || c =='\r' || c == '\t' || c == ' ');
    }
    
    /**
     * Hex decode the data returning the result in the stream.
     *
     * @param data the input string to be decoded.
     * @param out the output stream to place the decoded data in.
     * @return the number of bytes produced.
     */
    public int decode(String data, OutputStream out) throws IOException
    {
        byte    b1, b2;
        int     outLen = 0;

        int     end = data.length();

        // Trailing whitespace is cut first, so a final blank cannot start a digit pair.
        while (end > 0)
        {
            if (!ignore(data.charAt(end - 1)))
            {
                break;
            }

            end--;
        }

        int i = 0;
        int finish = end - 0;

        while (i < finish)
        {
            while ((i < finish) && ignore(data.charAt(i)))
            {
                i++;
            }

            // Characters with codes of 128 or above throw ArrayIndexOutOfBoundsException. An odd
            // number of digits makes the second read run past the end.
            b1 = decodingTable[data.charAt(i++)];

            while ((i < finish) && ignore(data.charAt(i)))
            {
                i++;
            }

            b2 = decodingTable[data.charAt(i++)];

            // Valid table values are 0..15. An invalid one is -1, so the OR is negative if either
            // digit is invalid.
            if ((b1 | b2) < 0)
            {
                throw new IOException("invalid characters encountered in Hex string");
            }

            // For example, 'a' then '3' gives (10 << 4) | 3 = 0xa3.
            out.write((b1 << 4) | b2);

            outLen++;
        }

        return outLen;
    }
}
