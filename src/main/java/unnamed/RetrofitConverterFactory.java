/*
 * Picks built-in Retrofit converters. Request bodies whose type is RequestBody pass through
 * unchanged. Response bodies are streamed, buffered, discarded as void or discarded as the unit
 * value, depending on the declared type. Returning null for any other type lets Retrofit ask the
 * next registered factory.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class RetrofitConverterFactory extends Converter.Factory {
	/**
	 * Set to false once the unit class turns out to be missing at runtime, so the failing lookup
	 * is not tried again.
	 */
	public boolean unitConverterEnabled = true;

	@Override
	@Nullable
	public final Converter requestBodyConverter(Type type) {
		// Uses the raw type, so parameterized types and subclasses assignable to RequestBody still
		// match.
		if (RequestBody.class.isAssignableFrom(TypeUtils.getRawType(type))) {
			return RequestBodyConverter.INSTANCE;
		}
		return null;
	}

	@Override
	@Nullable
	public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		// Only the exact ResponseBody type qualifies. A Streaming annotation keeps the live
		// stream, and without one the whole body is buffered in memory.
		if (type == ResponseBody.class) {
			int length = annotations.length;
			for (int i = 0; i < length; i++) {
				if (Streaming.class.isInstance(annotations[i])) {
					return ResponseBodyConverter.INSTANCE;
				}
			}

			return BufferedResponseConverter.INSTANCE;
		}

		if (type == Void.class) {
			return VoidConverter.INSTANCE;
		}

		if (unitConverterEnabled) {
			// Touching the unit class can throw NoClassDefFoundError when that class is absent.
			// Catching it turns this check off for later calls.
			try {
				if (type == UnitValue.class) {
					return UnitConverter.INSTANCE;
				}
			} catch (NoClassDefFoundError e) {
				unitConverterEnabled = false;
			}
		}
		return null;
	}


	public static final class ToStringConverter implements Converter<Object, String> {
		public static final ToStringConverter INSTANCE = new ToStringConverter();

		@Override
		public final String convert(Object value) {
			return value.toString();
		}
	}

	public static final class BufferedResponseConverter implements Converter {
		public static final BufferedResponseConverter INSTANCE = new BufferedResponseConverter();

		@Override
		public final Object convert(Object value)
				throws IOException {
			ResponseBody responseBody = (ResponseBody) value;
			try {
				Buffer buffer = new Buffer();
				// Reads the whole source into memory so the returned body stays readable after the
				// network body is closed in finally. A large response is held completely in
				// memory.
				responseBody.source().readAll(buffer);
				// Content type and length are copied from the original, so the buffered body
				// reports the same metadata.
				return ResponseBody.create(responseBody.contentType(), responseBody.contentLength(), buffer);
			} finally {
				responseBody.close();
			}
		}
	}

	public static final class ResponseBodyConverter implements Converter {
		public static final ResponseBodyConverter INSTANCE = new ResponseBodyConverter();

		@Override
		public final Object convert(Object value)
				throws IOException {
			// Returns the same live body with no copy, so whoever receives it must close it.
			return (ResponseBody) value;
		}
	}

	public static final class RequestBodyConverter implements Converter {
		public static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

		@Override
		public final Object convert(Object value)
				throws IOException {
			return (RequestBody) value;
		}
	}

	public static final class UnitConverter implements Converter {
		public static final UnitConverter INSTANCE = new UnitConverter();

		/**
		 * Closes the body without reading it, because a unit result carries no content, then
		 * returns the shared unit instance.
		 */
		@Override
		public final Object convert(Object value)
				throws IOException {
			((ResponseBody) value).close();
			return UnitValue.instance;
		}
	}

	public static final class VoidConverter implements Converter {
		public static final VoidConverter INSTANCE = new VoidConverter();

		/**
		 * Closes the unread body and yields null, the only value a Void result can have.
		 */
		@Override
		public final Object convert(Object value)
				throws IOException {
			((ResponseBody) value).close();
			return null;
		}
	}
}
