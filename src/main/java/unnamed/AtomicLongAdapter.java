/*
 * Adapts a Gson number adapter to AtomicLong values. Reads let the delegate parse a number and
 * wrap it, and writes unwrap the long and hand it to the delegate.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongAdapter extends TypeAdapter {
    public final TypeAdapter delegate;

    public AtomicLongAdapter(TypeAdapter delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        // The delegate must return a Number, or the cast throws ClassCastException. A fractional
        // value is cut short by longValue, so 2.9 becomes 2.
        return new AtomicLong(((Number) this.delegate.read(reader)).longValue());
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        // A null value throws NullPointerException here, so nulls have to be handled before this
        // adapter is reached.
        Long l = ((AtomicLong) value).get();
        this.delegate.write(writer, l);
    }
}
