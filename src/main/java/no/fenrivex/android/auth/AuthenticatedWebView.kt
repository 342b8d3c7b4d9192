package no.fenrivex.android.auth

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.context.GlobalContext

/**
 * A [FinnWebView] for pages that need the user's login: it first gets a one-time code from the account service.
 * As a lifecycle observer it pauses and resumes with the screen that shows it.
 */
open class AuthenticatedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FinnWebView(context, attrs), DefaultLifecycleObserver {

    interface AuthCallback {
        fun onSuccess()
        fun onFailure()
    }

    /** Calls [callback] on the main thread: success once the account service gave a code, failure when it refused. */
    @SuppressLint("CheckResult")
    fun authenticateWebView(callback: AuthCallback) {
        GlobalContext.get().get<OneTimeAccountCode>().getCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess() }, { callback.onFailure() })
    }

    override fun onResume(owner: LifecycleOwner) = onResume()

    override fun onPause(owner: LifecycleOwner) = onPause()
}
