/*
 * Turns the activity's result and permission callbacks into streams filtered by request code. The
 * activity forwards onCreate, onSaveInstanceState and both result callbacks to one delegate, and
 * answers getSystemService with it; from finds it through a Context whose lookup reaches that
 * activity. Callers take a code from newRequestCode, subscribe to the matching stream, then start
 * the request.
 */
package no.fenrivex.android.rx

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Lets code that only has a Context wait for the activity's results as Rx streams: the activity
 * hands this delegate its callbacks and returns it from getSystemService([SERVICE_NAME]); [from]
 * finds it again. The next request code survives recreation.
 */
class RxActivityStateDelegate {
    data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

    data class PermissionResult(val requestCode: Int, val permissions: List<String>, val grantResults: List<Int>)

    /**
     * PublishSubject keeps nothing. A result that arrives before anyone subscribes to its code is
     * lost, so the subscription must come before the request.
     */
    private val activityResults = PublishSubject.create<ActivityResult>()
    private val permissionResults = PublishSubject.create<PermissionResult>()
    private var nextRequestCode = FIRST_REQUEST_CODE

    fun getSystemService(name: String): Any? = if (name == SERVICE_NAME) this else null

    /**
     * Post-increment: the first call returns FIRST_REQUEST_CODE, and each later call returns one
     * more.
     */
    fun newRequestCode(): Int = nextRequestCode++

    fun activityResults(requestCode: Int): Observable<ActivityResult> =
        activityResults.filter { it.requestCode == requestCode }

    fun permissionResults(requestCode: Int): Observable<PermissionResult> =
        permissionResults.filter { it.requestCode == requestCode }

    fun onCreate(savedInstanceState: Bundle?) {
        // A null bundle, as on first creation, or a bundle without the key starts the counter
        // again at FIRST_REQUEST_CODE.
        nextRequestCode = savedInstanceState?.getInt(KEY_NEXT_REQUEST_CODE, FIRST_REQUEST_CODE) ?: FIRST_REQUEST_CODE
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_NEXT_REQUEST_CODE, nextRequestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResults.onNext(ActivityResult(requestCode, resultCode, data))
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionResults.onNext(PermissionResult(requestCode, permissions.toList(), grantResults.toList()))
    }

    companion object {
        const val SERVICE_NAME = "no.fenrivex.android.rx.RxActivityStateDelegate"
        private const val KEY_NEXT_REQUEST_CODE = "rx_next_request_code"
        private const val FIRST_REQUEST_CODE = 0x5100

        /**
         * Returns null when the context's lookup gives anything other than a delegate, including
         * null.
         */
        fun from(context: Context): RxActivityStateDelegate? =
            context.getSystemService(SERVICE_NAME) as? RxActivityStateDelegate
    }
}
