/*
 * Wraps a type adapter so that writing can follow a value's runtime class instead of its declared
 * type. Reading always goes straight to the wrapped delegate.
 */
package app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    private final com.google.gson.Gson gson;
    private final TypeAdapter<T> delegate;
    private final Type declaredType;

    RuntimeTypeAdapter(com.google.gson.Gson gson, TypeAdapter<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = type;
    }

    /**
     * Only a non-null value whose declared type is Object, a type variable or a plain class is
     * swapped for its runtime class. Declared Object with a String value gives String.class, while
     * a parameterized type such as List<String> is kept.
     */
    private Type getRuntimeType(Type type, Object value) {
        return value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class) ? value.getClass() : type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return this.delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter chosen = this.delegate;
        Type runtimeType = this.getRuntimeType(this.declaredType, value);
        // Equal types mean the delegate already fits, so no adapter lookup is made.
        if (runtimeType != this.declaredType) {
            TypeAdapter runtimeTypeDelegate = this.gson.getAdapter(com.google.gson.reflect.TypeToken.get(runtimeType));
            chosen = runtimeTypeDelegate;
            // A reflective adapter for the runtime type gives way to a custom adapter for the declared type
            if (runtimeTypeDelegate instanceof ReflectiveTypeAdapterFactory.Adapter && !(this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                chosen = this.delegate;
            }
        }
        chosen.write(out, value);
    }
}
