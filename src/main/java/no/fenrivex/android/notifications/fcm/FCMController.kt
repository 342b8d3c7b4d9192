package no.fenrivex.android.notifications.fcm

import android.app.Activity
import android.os.Bundle
import com.birkett.controllers.Controller
import io.reactivex.disposables.Disposable
import no.fenrivex.authdata.LoginState
import no.fenrivex.fcm.data.FCMDeviceHandler

/** Links this device's push token to the user each time a user is logged in while the activity lives. */
class FCMController(
    @Suppress("unused") private val activity: Activity,
    private val deviceHandler: FCMDeviceHandler,
    private val loginState: LoginState,
) : Controller() {
    private var loginSubscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        loginSubscription = loginState.observeOnMain { loggedIn ->
            if (loggedIn) deviceHandler.registerDevice()
        }
    }

    override fun onDestroy() {
        loginSubscription?.dispose()
    }
}
