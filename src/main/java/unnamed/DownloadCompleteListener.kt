package unnamed

/**
 * The home screen's update download is done: the dialog shows it finished, then the APK goes to the
 * installer (as the About screen's NotifyResultJob does).
 */
class DownloadCompleteListener(private val holder: UpdateEffectHandler) : (String) -> Unit {
    override fun invoke(apkPath: String) {
        holder.store.dispatch(DownloadCompleted(apkPath))
        holder.store.dispatch(InstallApk(apkPath))
    }
}
