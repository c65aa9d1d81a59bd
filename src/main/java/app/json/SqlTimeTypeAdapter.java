/*
 * Converts java.sql.Time to and from JSON strings in a twelve-hour hours:minutes:seconds form
 * followed by an AM/PM marker, using the default locale. JSON null reads and writes as null. The
 * factory answers only for the raw type java.sql.Time itself.
 */
package app.json;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    public static final TypeAdapterFactory factory = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
        }
    };

    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    /**
     * The parsed value holds only the time of day given in the string. An unparseable string
     * becomes a JsonSyntaxException.
     */
    @Override
    public synchronized Time read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        try {
            Date date = format.parse(reader.nextString());
            return new Time(date.getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Synchronized like read, since both use the one SimpleDateFormat, which is not thread-safe.
     */
    @Override
    public synchronized void write(JsonWriter writer, Time value) throws IOException {
        writer.value(value == null ? null : format.format(value));
    }
}
