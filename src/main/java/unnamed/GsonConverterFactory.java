/*
 * Builds request and response body converters for a given type. It asks the held gson instance for
 * that type's TypeAdapter and pairs the two in a converter.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public final class GsonConverterFactory extends Converter.Factory
{
    final public Gson gson;

    public GsonConverterFactory(Gson gson)
    {
        this.gson=gson;
    }

    @Override
    public Converter requestBodyConverter(Type type)
    {
        TypeAdapter<?> adapter=gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson,adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit)
    {
        TypeAdapter<?> adapter=gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson,adapter);
    }
}
