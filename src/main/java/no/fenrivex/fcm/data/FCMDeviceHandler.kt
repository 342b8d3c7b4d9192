/*
 * Keeps this device's Firebase messaging token in step with the backend's device registry. The
 * token is kept in FCMInstanceIDStorage. registerDevice either reuses the stored token or asks
 * Firebase for one; Firebase's success callback goes to onTokenRefresh, which saves the token and
 * registers it. unregisterDevice returns a chain that the caller subscribes to: backend
 * unregister, then Firebase token deletion, then clearing storage. In the test environment,
 * registration only logs, and unregistering fails with an error.
 */
package no.fenrivex.fcm.data

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.google.firebase.messaging.FirebaseMessaging
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.fcm.data.rxutil.toCompletable

class FCMDeviceHandler(
    private val registerDeviceService: RegisterDeviceService,
    private val spidInfo: SpidInfo
) {

    private val instanceIDStorage = FCMInstanceIDStorage

    /**
     * Register the current device:
     * First, check if there is already a valid token stored (and if yes, send the
     * stored token to the backend). If there is no valid token stored, fetch a new token
     * from Firebase.
     */
    @SuppressLint("CheckResult")
    fun registerDevice() {
        val token = instanceIDStorage.getToken()
        // A stored token of 22 characters or fewer counts as invalid. An empty token only means
        // nothing is stored, so it is not reported. A 10-character token, for example, is reported
        // and then replaced by a fresh fetch.
        if (token.length <= 22) {
            if (token.isNotEmpty()) {
                AssertUtils.send(IllegalArgumentException("Token is invalid. Length: ${token.length}"))
            }
            fetchTokenFromFirebase()
        } else {
            sendRegisterDeviceToBackend(token)
        }
    }

    private fun fetchTokenFromFirebase() {
        // This call is asynchronous and registerDevice returns before it finishes. A successful
        // result goes through onTokenRefresh, which saves and registers the token. A failure is
        // reported as a critical exception.
        FirebaseMessaging.getInstance().token.addOnSuccessListener(::onTokenRefresh)
            .addOnFailureListener { AssertUtils.sendCriticalException(it) }
    }

    /**
     * Unregister a device from the given user:
     * Send unregister request to the backend, then delete the Firebase token and
     * clear the stored token.
     */
    fun unregisterDevice(bearerToken: String): Completable {
        val token = instanceIDStorage.getToken()
        // With no stored token there is nothing to unlink, so the result completes at once and
        // Firebase is not touched.
        return if (!TextUtils.isEmpty(token)) {
            val unregisterCompletable: Completable = sendUnregisterDeviceToBackend(token, bearerToken)
            val deleteCompletable = FirebaseMessaging.getInstance().deleteToken().toCompletable()
            // Because of andThen, storage is cleared only after the backend unregister and the
            // deletion step have both completed. An error at either step stops the chain before
            // the clear.
            return unregisterCompletable
                .andThen(deleteCompletable)
                .andThen(Completable.fromAction { instanceIDStorage.clearToken() })
        } else {
            Completable.complete()
        }
    }

    /**
     * Delete the Firebase token and clear the stored token.
     */
    @SuppressLint("CheckResult", "RxLeakedSubscription")
    fun clearToken() {
        // Runs on its own on the io scheduler and is not returned to the caller, so callers cannot
        // wait for it; errors go to crash reporting.
        FirebaseMessaging.getInstance().deleteToken().toCompletable()
            .andThen(Completable.fromAction { instanceIDStorage.clearToken() })
            .subscribeOn(Schedulers.io())
            .subscribe(
                { },
                { AssertUtils.sendCriticalException(it) }
            )
    }

    @SuppressLint("CheckResult", "RxLeakedSubscription")
    @WorkerThread
    fun onTokenRefresh(newToken: String) {
        // The old token is read before the new one overwrites it, so it can still be unlinked
        // below.
        val oldToken = instanceIDStorage.getToken()
        NmpLog.i(this, "onTokenRefresh called.")
        if (!TextUtils.isEmpty(newToken)) {
            instanceIDStorage.saveToken(newToken)

            // If new and old token does not match, both tokens
            // need to be sent to backend to be removed/added.
            spidInfo.authenticationHeader.ifPresent { bearer ->
                if (!TextUtils.isEmpty(oldToken) && newToken != oldToken) {
                    // The empty error handler ignores a failed unlink, and registering the new
                    // token does not wait for this call.
                    sendUnregisterDeviceToBackend(oldToken, bearer)
                        .subscribe({}, {})
                }
                sendRegisterDeviceToBackend(newToken)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun sendRegisterDeviceToBackend(token: String) {
        if (AppEnvironment.hasDebugFeatures()) {
            NmpLog.i(this, "Device registered, instance ID token = $token")
        }

        // In the test environment there is no backend call, so the device is never registered
        // there.
        if (AppEnvironment.isTestEnvironment()) {
            NmpLog.w(this, "Fake saveToken for test environment")
        } else {
            // A missing key type is sent as an empty string rather than null.
            val keyType: String = AppEnvironment.fcmKeyType ?: ""
            registerDeviceService
                .register(
                    RegisterDeviceBody(
                        token,
                        ANDROID_PLATFORM,
                        keyType,
                        Build.MODEL,
                        AppVersion.getVersionCode(),
                        Build.VERSION.SDK_INT,
                        AppVersion.getPackageName()
                    )
                )
                .subscribe(
                    { NmpLog.d(this, "Device linked to FINN user.") },
                    { NmpLog.w(this, "Failed to link device id to FINN user.") }
                )
        }
    }

    @SuppressLint("CheckResult")
    private fun sendUnregisterDeviceToBackend(token: String?, bearerToken: String): Completable {
        // A null token or the test environment gives an error Completable. Inside
        // unregisterDevice, that stops Firebase deletion and the storage clear.
        return if (token != null && !AppEnvironment.isTestEnvironment()) {
            registerDeviceService.unregister(ANDROID_PLATFORM, token, bearerToken)
                .doOnComplete { NmpLog.d(this, "Device unlinked from FINN user.") }
                .doOnError { NmpLog.w(this, "Failed to unlink device id to FINN user.") }

        } else {
            Completable.error(IllegalArgumentException("Token is null"))
        }
    }

    companion object {
        /**
         * The same platform value is sent when registering and when unregistering.
         */
        private const val ANDROID_PLATFORM = "ANDROID"
    }
}
