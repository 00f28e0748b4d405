/*
 * Decodes one frame of a video into a pooled Bitmap resource. A FrameSource feeds the data into a
 * fresh MediaMetadataRetriever. decode reads the target time, seek option and downsample strategy
 * from the load options. getScaledFrame then tries a frame sized to the request before falling
 * back to a full-size one. The two options write their key and value into the cache-key digest, so
 * different frame requests get different cache entries.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A specialized decoder that decodes a video file into an Bitmap along with {@link
 * ResourceDecoder} and {@link MediaMetadataRetriever}.
 */
public final class VideoBitmapDecoder<T> implements ResourceDecoder<T, Bitmap> {
	/**
	 * Target frame time, passed to the retriever as a time in microseconds as that API expects.
	 * The default of -1 lets the retriever pick a frame itself.
	 */
	@SuppressWarnings("WeakerAccess")
	// Public API.
	public static final Option<Long> TARGET_FRAME_KEY =
			new Option<>(
					"com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.TargetFrame",
					-1L,
					new Option.CacheKeyUpdater<Long>() {
						// One 8-byte buffer shared by every digest update. It is used under a lock
						// so concurrent updates cannot mix their bytes.
						public final ByteBuffer buffer = ByteBuffer.allocate(8);

						@Override
						public void update(
								@NonNull byte[] keyBytes,
								@NonNull Long value,
								@NonNull MessageDigest messageDigest) {
							messageDigest.update(keyBytes);

							synchronized (buffer) {
								// Rewinding to position 0 lets putLong overwrite the same eight
								// bytes each time. Without it, the second call would overflow the
								// buffer.
								buffer.position(0);
								messageDigest.update(buffer.putLong(value).array());
							}
						}
					});

	@SuppressWarnings("WeakerAccess")
	// Public API.
	public static final Option<Integer> FRAME_OPTION_KEY =
			new Option<>(
					"com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.FrameOption",
					MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
					new Option.CacheKeyUpdater<Integer>() {

						// Four bytes hold the int seek option, reused under the same
						// lock-and-rewind scheme as the frame time.
						public final ByteBuffer buffer = ByteBuffer.allocate(4);

						@Override
						public void update(
								@NonNull byte[] keyBytes,
								@NonNull Integer value,
								@NonNull MessageDigest messageDigest) {
							// A null value adds neither the key nor the value to the digest.
							if (value == null) {
								return;
							}

							messageDigest.update(keyBytes);

							synchronized (buffer) {
								buffer.position(0);
								messageDigest.update(buffer.putInt(value).array());
							}
						}
					});

	public final BitmapPool bitmapPool;

	public final Placeholder placeholder;

	public final FrameSource<T> frameSource;

	public VideoBitmapDecoder(BitmapPool bitmapPool, FrameSource<T> frameSourceResource) {
		this.bitmapPool = bitmapPool;
		this.frameSource = frameSourceResource;
		this.placeholder = PLACEHOLDER;
	}

	@Override
	public final boolean handles(@NonNull T source, @NonNull LoadOptions options) {
		return true;
	}

	@Override
	public final Resource<Bitmap> decode(
			@NonNull T resource, int outWidth, int outHeight, @NonNull LoadOptions options)
			throws IOException {
		// Only -1 may be negative. For example, -5 throws IllegalArgumentException, while -1 and 0
		// are accepted.
		long targetFrame = options.get(TARGET_FRAME_KEY);
		if (targetFrame < 0 && targetFrame != -1) {
			throw new IllegalArgumentException(
					"Requested frame must be non-negative, or DEFAULT_FRAME, given: " + targetFrame);
		}

		// A missing option falls back to seeking the closest sync frame, and a missing strategy
		// falls back to the default.
		Integer option = options.get(FRAME_OPTION_KEY);
		if (option == null) {
			option = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
		}

		DownsampleStrategy strategy = options.get(DownsampleStrategy.OPTION);
		if (strategy == null) {
			strategy = DownsampleStrategy.DEFAULT;
		}

		Bitmap result = null;

		// A new retriever is made for each decode and released in finally, even when the data
		// source or frame extraction throws.
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			frameSource.setDataSource(mediaMetadataRetriever, resource);
			result =
					getScaledFrame(mediaMetadataRetriever, targetFrame, option, outWidth, outHeight, strategy);
		} catch (RuntimeException e) {
			// Runtime failures are rethrown as IOException, so callers only see the decoder's
			// declared exception.
			throw new IOException(e);
		} finally {
			mediaMetadataRetriever.release();
		}
		return BitmapResource.obtain(result, bitmapPool);
	}

	public static final class AssetFdDataSource implements FrameSource<AssetFileDescriptor> {
		@Override
		public final void setDataSource(
				MediaMetadataRetriever mediaMetadataRetriever, AssetFileDescriptor data) {
			// The offset and length limit reading to the asset's slice of a possibly shared file
			// descriptor.
			mediaMetadataRetriever.setDataSource(
					data.getFileDescriptor(), data.getStartOffset(), data.getLength());
		}
	}

	public static final class ParcelFdDataSource implements FrameSource<ParcelFileDescriptor> {
		@Override
		public final void setDataSource(
				MediaMetadataRetriever mediaMetadataRetriever, ParcelFileDescriptor data) {
			mediaMetadataRetriever.setDataSource(data.getFileDescriptor());
		}
	}

	/**
	 * Interface that wraps MediaMetadataRetriever methods.
	 *
	 * @param <T> Data type that can be read from by MediaMetadataRetriever
	 */
	@VisibleForTesting
	public interface FrameSource<T> {
		void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, T data);
	}

	@VisibleForTesting
	public static final class Placeholder {
	}

	public static final Placeholder PLACEHOLDER = new Placeholder();

	@Nullable
	public static Bitmap getScaledFrame(
			@NonNull MediaMetadataRetriever mediaMetadataRetriever,
			long frameMs,
			int frameOption,
			int outWidth,
			int outHeight,
			@NonNull DownsampleStrategy downsampleStrategy) {
		Bitmap result = null;
		// Scaled extraction runs only on API 27 or later, when neither target dimension is
		// Integer.MIN_VALUE, and when the strategy is not NONE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
				&& outWidth != Integer.MIN_VALUE
				&& outHeight != Integer.MIN_VALUE
				&& downsampleStrategy != DownsampleStrategy.NONE) {
			// Try to extract the size of the video and fetch a frame scaled to the requested size.
			try {
				// extractMetadata can return null, and parseInt then throws NumberFormatException.
				int sourceWidth =
						Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
				int sourceHeight =
						Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
				int extractedVideoRotation =
						Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
				// At 90 or 270 degrees, width and height are swapped so scaling follows the
				// displayed orientation. A 1920x1080 video rotated 90 is treated as 1080x1920.
				boolean flipDimensions = extractedVideoRotation == 90 || extractedVideoRotation == 270;
				int rotatedWidth = flipDimensions ? sourceHeight : sourceWidth;
				int rotatedHeight = flipDimensions ? sourceWidth : sourceHeight;
				float scaleFactor =
						downsampleStrategy.getScaleFactor(rotatedWidth, rotatedHeight, outWidth, outHeight);
				// A factor of 0.5 on a 1080x1920 rotated size requests a 540x960 frame, with each
				// side rounded to the nearest pixel.
				outWidth = Math.round(scaleFactor * rotatedWidth);
				outHeight = Math.round(scaleFactor * rotatedHeight);
				result = mediaMetadataRetriever.getScaledFrameAtTime(frameMs, frameOption, outWidth, outHeight);
			} catch (Throwable t) {
				// Any failure here falls back to an unscaled video frame.
			}
		}

		// The full-size frame is also used when scaling was skipped or returned null, and it may
		// itself be null.
		return result != null ? result : mediaMetadataRetriever.getFrameAtTime(frameMs, frameOption);
	}
}
