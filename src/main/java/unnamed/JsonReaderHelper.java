package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Gives access to operations that {@link JsonReader} does not expose publicly.
 */
public abstract class JsonReaderHelper {

    /**
     * Static and non-final. It stays null until something assigns it.
     */
    public static JsonReaderHelper INSTANCE;

    /**
     * Promotes the next name in the JSON stream to a value.
     */
    public abstract void promoteNameToValue(JsonReader reader) throws IOException;

}
