/*
 * Wraps a Gson adapter so that JSON null maps to Java null and back. Only non-null values reach
 * the delegate, so the delegate never has to handle null.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class NullSafeAdapter extends TypeAdapter<Object> {
	public final TypeAdapter delegate;

	public NullSafeAdapter(TypeAdapter delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public final Object read(JsonReader reader)
			throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			// The null token must be consumed. Otherwise the reader would still sit on it, and the
			// next read would see the same token again.
			reader.nextNull();
			return null;
		}
		return this.delegate.read(reader);
	}

	@Override
	public final void write(JsonWriter writer, Object value)
			throws IOException {
		if (value == null) {
			writer.nullValue();
		} else {
			this.delegate.write(writer, value);
		}
	}
}
