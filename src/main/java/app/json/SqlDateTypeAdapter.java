/*
 * Converts java.sql.Date to and from JSON strings made of an abbreviated month name, the day and a
 * four-digit year in the default locale; JSON null maps to null both ways. The factory supplies an
 * adapter only when the requested raw type is exactly java.sql.Date, so for any subclass it
 * returns null and Gson tries other factories.
 */
package app.json;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
  public static final TypeAdapterFactory factory = new TypeAdapterFactory() {
    @Override public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
      return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
    }
  };

  private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

  /**
   * Synchronized because the shared SimpleDateFormat keeps parse state between calls. A string
   * that does not match the pattern becomes a JsonSyntaxException.
   */
  @Override public synchronized Date read(JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }
    try {
      long utilDate = format.parse(reader.nextString()).getTime();
      return new Date(utilDate);
    } catch (ParseException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override public synchronized void write(JsonWriter writer, Date value) throws IOException {
    writer.value(value == null ? null : format.format(value));
  }
}
