/*
 * Picks a renderer strategy from the SDK level read through reflection: RenderTextureStrategy
 * below 34, otherwise HardwareBufferRenderStrategy, including when the level is unknown.
 */
package unnamed

open class SdkPlatformFactory : PlatformFactory() {

    final override fun createStrategy(): RendererStrategyType {
        return when {
            SdkVersion.sdkInt != null && SdkVersion.sdkInt!! < 34 -> RenderTextureStrategy()
            else -> HardwareBufferRenderStrategy()
        }
    }

    object SdkVersion {
        // 通过反射读取 SDK 版本，读取失败或不大于 0 时为 null
        @JvmField
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
