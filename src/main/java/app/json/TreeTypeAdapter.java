/*
 * Lets a JsonSerializer or JsonDeserializer act as a Gson TypeAdapter, using the user object for
 * each direction it implements. newFactory wraps that object in a SingleTypeFactory, which builds
 * one TreeTypeAdapter for each requested type that matches. Each adapter passes a GsonContext to
 * the callbacks so nested values are handled by the same Gson.
 */
package app.json;

import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Streams;

/**
 * Adapts a JsonSerializer and/or JsonDeserializer; a missing side is handled by the next adapter for the type.
 */

public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
    private final JsonSerializer<T> serializer;
    private final com.google.gson.JsonDeserializer<T> deserializer;
    final com.google.gson.Gson gson;
    private final com.google.gson.reflect.TypeToken<T> typeToken;
    private final TypeAdapterFactory factory;
    private final TreeTypeAdapter<T>.GsonContext context = new GsonContext();
    private TypeAdapter<T> delegate;

    public TreeTypeAdapter(JsonSerializer<T> serializer, com.google.gson.JsonDeserializer<T> deserializer, com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken, TypeAdapterFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    /**
     * Looked up on first use and then cached. Passing this.factory makes Gson skip this adapter's
     * own factory, so the lookup doesn't return a tree adapter again.
     */
    private TypeAdapter<T> getDelegate() {
        TypeAdapter<T> d = this.delegate;
        return d != null ? d : (this.delegate = this.gson.getDelegateAdapter(this.factory, this.typeToken));
    }

    public static TypeAdapterFactory newFactory(com.google.gson.reflect.TypeToken<?> type, Object typeAdapter) {
        // True only for a plain class token such as String. A parameterized token such as
        // List<String> gives false, so only that exact type will match.
        boolean matchRawType = type.getType() == type.getRawType();
        return new SingleTypeFactory(typeAdapter, type, matchRawType, null);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (this.deserializer == null) {
            return this.getDelegate().read(in);
        } else {
            // The whole value is read into a tree before the deserializer sees it.
            com.google.gson.JsonElement value = Streams.parse(in);
            // When isJsonNull() holds, null is returned and the deserializer is never called.
            return value.isJsonNull() ? null : this.deserializer.deserialize(value, this.typeToken.getType(), this.context);
        }
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        // The serializer check comes first, so without a serializer even null values go to the
        // delegate.
        if (this.serializer == null) {
            this.getDelegate().write(out, value);
        } else if (value == null) {
            out.nullValue();
        } else {
            com.google.gson.JsonElement tree = this.serializer.serialize(value, this.typeToken.getType(), this.context);
            Streams.write(tree, out);
        }

    }

    /**
     * Nested calls go back to the full Gson, so calling the context with the adapter's own type
     * reaches this adapter again.
     */
    private final class GsonContext implements com.google.gson.JsonSerializationContext, com.google.gson.JsonDeserializationContext {

        @Override
        public <R> R deserialize(com.google.gson.JsonElement json, Type typeOfT) throws com.google.gson.JsonParseException {
            return gson.fromJson(json, typeOfT);
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src) {
            return gson.toJsonTree(src);
        }

        @Override
        public com.google.gson.JsonElement serialize(Object src, Type typeOfSrc) {
            return gson.toJsonTree(src, typeOfSrc);
        }
    }

    private static final class SingleTypeFactory implements TypeAdapterFactory {
        private final com.google.gson.reflect.TypeToken<?> typeToken;
        private final boolean matchRawType;
        private final Class<?> hostType;
        private final JsonSerializer<?> serializer;
        private final com.google.gson.JsonDeserializer<?> deserializer;

        SingleTypeFactory(Object typeAdapter, com.google.gson.reflect.TypeToken<?> typeToken, boolean matchRawType, Class<?> hostType) {
            this.serializer = typeAdapter instanceof JsonSerializer ? (JsonSerializer) typeAdapter : null;
            this.deserializer = typeAdapter instanceof com.google.gson.JsonDeserializer ? (com.google.gson.JsonDeserializer) typeAdapter : null;
            // A typeAdapter that is neither kind throws IllegalArgumentException here.
            $Gson$Preconditions.checkArgument(this.serializer != null || this.deserializer != null);
            this.typeToken = typeToken;
            this.matchRawType = matchRawType;
            this.hostType = hostType;
        }

        @Override
        public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> type) {
            com.google.gson.reflect.TypeToken<?> exactType = this.typeToken;
            // A request matches on an equal token, or, when matchRawType is set, when the
            // registered class equals the request's raw type, so a raw List registration matches
            // List<String>. Tokens from newFactory are never null, so its factories never take the
            // hostType branch.
            boolean matches = exactType != null ? exactType.equals(type) || this.matchRawType && this.typeToken.getType() == type.getRawType() : this.hostType.isAssignableFrom(type.getRawType());
            // Passing this as the factory is what lets getDelegate skip past it.
            return matches ? new TreeTypeAdapter(this.serializer, this.deserializer, gson, type, this) : null;
        }
    }
}
