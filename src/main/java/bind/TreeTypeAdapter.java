/*
 * Turns a Gson JsonSerializer and JsonDeserializer pair into a streaming TypeAdapter: write builds
 * a JSON tree from the value and streams it out, read parses the whole next value into a tree and
 * deserializes it. Both pass the stored type and one shared AdEventBridge context to the
 * callbacks.
 */
package bind;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

import mediation.bridge.AdEventBridge;

public class TreeTypeAdapter<T> extends TypeAdapter<T> {
    public final Gson gson;
    private final JsonSerializer<T> serializer;
    private final JsonDeserializer<T> deserializer;
    private final Type type;
    // Type 1 marks a Gson context; no other target uses it.
    private final AdEventBridge context = new AdEventBridge(this, 1);

    /**
     * Field initialisers run before this body, so the bridge is built with this adapter while
     * gson, serializer, deserializer and type are still null.
     */
    public TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, Type type) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.type = type;
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        Streams.write(serializer.serialize(value, type, context), out);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return deserializer.deserialize(Streams.parse(in), type, context);
    }
}
