/*
 * Ties a permission request to an activity's lifecycle. attach creates an RxPermissions only for a
 * FragmentActivity, and detach drops it and disposes any pending request. requestStoragePermission
 * asks for write-storage access and then calls onGranted or onDenied. If there is no activity, or
 * attach saw a plain Activity, the request goes straight to onDenied, with a toast in the second
 * case.
 */
package unnamed

import android.Manifest
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tool.doodle.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** Requests WRITE_EXTERNAL_STORAGE permission on-demand. */
class StoragePermissionRequester(
    private val activityHolder: ActivityHolder
) : ActivityHook {

    private var rxPermissions: RxPermissions? = null
    private var permissionRequest: Disposable? = null

    override fun attach(activity: Activity) {
        rxPermissions = if (activity is FragmentActivity) RxPermissions(activity) else null
    }

    override fun detach() {
        rxPermissions = null
        permissionRequest?.dispose()
        permissionRequest = null
    }

    fun requestStoragePermission(onGranted: () -> Unit, onDenied: () -> Unit) {
        val activity = activityHolder.getActivity() ?: run {
            onDenied()
            return
        }

        val rx = rxPermissions ?: run {
            Toaster.show(activity, activity.getString(R.string.txt_permission_required_message))
            onDenied()
            return
        }

        // Disposing the previous subscription means only the latest request's callbacks run, and
        // an earlier caller still waiting gets neither callback.
        permissionRequest?.dispose()
        permissionRequest = rx.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { isGranted ->
                if (isGranted) onGranted() else {
                    Toaster.show(activity, activity.getString(R.string.txt_permission_required_message))
                    onDenied()
                }
            }
    }
}
