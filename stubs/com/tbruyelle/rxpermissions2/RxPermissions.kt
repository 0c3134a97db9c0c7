// Stand-in for the RxPermissions library (not served): asks for the permissions not yet granted
// through a headless fragment and emits whether all of them are granted.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.AsyncSubject

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return@defer Observable.just(true)
        // A new fragment is added for each request and removed once it is answered, whereas the
        // library reuses one tagged fragment per activity.
        val fragment = PermissionsFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNowAllowingStateLoss()
        fragment.requestPermissions(missing.toTypedArray(), 1)
        fragment.result
    }

    class PermissionsFragment : Fragment() {
        val result: AsyncSubject<Boolean> = AsyncSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            result.onComplete()
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
