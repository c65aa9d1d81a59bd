/*
 * Tests the Gson adapters used by the app. TreeTypeAdapter wraps a JsonSerializer/JsonDeserializer
 * pair through a factory: a nested value round-trips through it, null stays null, and an object
 * that is neither kind is refused. RuntimeTypeAdapter writes a value by its runtime class unless
 * the declared type has a custom adapter.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TreeTypeAdapterTest {
    static class Point {
        int x;
        int y;
    }

    static class Named {
        String name;
        Point at;
    }

    // Writes a point as "x,y"; the list is written through the context
    static class PointAdapter implements JsonSerializer<Point>, JsonDeserializer<Point> {
        @Override
        public com.google.gson.JsonElement serialize(Point p, java.lang.reflect.Type type, com.google.gson.JsonSerializationContext context) {
            JsonObject o = new JsonObject();
            o.add("xy", new JsonPrimitive(p.x + "," + p.y));
            o.add("list", context.serialize(Arrays.asList(p.x, p.y)));
            return o;
        }

        @Override
        public Point deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type type, com.google.gson.JsonDeserializationContext context) {
            // Only the list is read back; the "xy" text exists just to show the serializer's own
            // output in the expected JSON.
            List<Integer> list = context.deserialize(json.getAsJsonObject().get("list"), new TypeToken<List<Integer>>() { }.getType());
            Point p = new Point();
            p.x = list.get(0);
            p.y = list.get(1);
            return p;
        }
    }

    @Test
    public void valueRoundTripsThroughGsonWithTheAdapterRegistered() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(TreeTypeAdapter.newFactory(TypeToken.get(Point.class), new PointAdapter())).create();
        Named n = new Named();
        n.name = "home";
        n.at = new Point();
        n.at.x = 3;
        n.at.y = 4;
        String json = gson.toJson(n);
        // The outer object goes through Gson's reflective adapter, and only the Point field goes
        // through PointAdapter.
        assertEquals("{\"name\":\"home\",\"at\":{\"xy\":\"3,4\",\"list\":[3,4]}}", json);
        Named back = gson.fromJson(json, Named.class);
        assertEquals(4, back.at.y);
        // An explicit null for at comes back as null.
        assertNull(gson.fromJson("{\"at\":null}", Named.class).at);
    }

    @Test
    public void factoryRefusesAnObjectThatIsNeitherSerializerNorDeserializer() {
        assertThrows(IllegalArgumentException.class, () -> TreeTypeAdapter.newFactory(TypeToken.get(Point.class), "neither"));
    }

    static class Base {
        String b = "base";
    }

    static class Sub extends Base {
        String s = "sub";
    }

    @Test
    public void runtimeTypeAdapterWritesTheValuesOwnClass() {
        Gson gson = new Gson();
        RuntimeTypeAdapter<Base> adapter = new RuntimeTypeAdapter<>(gson, gson.getAdapter(Base.class), Base.class);
        // The subclass field comes first: the value is written through Sub's reflective adapter
        // rather than Base's.
        assertEquals("{\"s\":\"sub\",\"b\":\"base\"}", adapter.toJson(new Sub()));
        // A custom adapter for the declared type wins over a reflective one for the runtime type
        com.google.gson.TypeAdapter<Base> custom = new com.google.gson.TypeAdapter<Base>() {
            @Override
            public void write(com.google.gson.stream.JsonWriter out, Base value) throws java.io.IOException {
                out.value(value.b);
            }

            @Override
            public Base read(com.google.gson.stream.JsonReader in) {
                return null;
            }
        };
        // With a custom adapter for Base, a Sub is written through it as just its b value.
        assertEquals("\"base\"", new RuntimeTypeAdapter<>(gson, custom, Base.class).toJson(new Sub()));
    }
}
