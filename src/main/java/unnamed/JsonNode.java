/*
 * Base class for JSON tree nodes. Unless a subclass overrides them, the typed getters throw
 * UnsupportedOperationException naming the subclass. getAsJsonObject casts only JsonObjectMap
 * instances, and toString serializes the node through the shared element adapter.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonNode {
    public int getAsInt() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public final JsonObjectMap getAsJsonObject() {
        if (this instanceof JsonObjectMap) {
            return (JsonObjectMap) this;
        }
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public long getAsLong() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    @Override
    public final String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            // Lenient mode lets the writer emit NaN and infinite numbers, which a strict Gson
            // JsonWriter rejects.
            jsonWriter.setLenient(true);
            JsonTypes.jsonElementAdapter.write(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            // A StringWriter does no real I/O, so an IOException here is treated as impossible and
            // rethrown as AssertionError.
            throw new AssertionError(e);
        }
    }
}
