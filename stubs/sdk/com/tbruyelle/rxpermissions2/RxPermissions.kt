// Stand-in for the RxPermissions library (com.github.tbruyelle:rxpermissions, served by no registry here): runtime permission requests as an Observable, on the androidx ActivityResult API.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Activity and single permission only; the library also takes a Fragment, and several permissions
 * per request, emitting true only if all are granted.
 */
class RxPermissions(private val activity: FragmentActivity) {

    /** Emits once whether the permission is granted, asking the user only when it is not yet. */
    fun request(permission: String): Observable<Boolean> = Observable.create { emitter ->
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            emitter.onNext(true)
            emitter.onComplete()
            return@create
        }
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register("rx_permission_${requests.incrementAndGet()}", ActivityResultContracts.RequestPermission()) { granted ->
            launcher?.unregister()
            emitter.onNext(granted)
            emitter.onComplete()
        }
        emitter.setCancellable { launcher.unregister() }
        launcher.launch(permission)
    }

    private companion object {
        val requests = AtomicInteger()
    }
}
