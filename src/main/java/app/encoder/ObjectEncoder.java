/*
 * Contract for turning an object into a string, or for streaming it to a writer.
 */
package app.encoder;

import java.io.IOException;
import java.io.Writer;

public interface ObjectEncoder {
    String encode(Object obj);

    void writeTo(Object obj, Writer writer) throws IOException;
}
