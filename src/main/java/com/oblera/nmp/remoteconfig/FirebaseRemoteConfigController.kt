/*
 * Runs a remote-config "handbrake" that can cover the app with a full-screen message. onCreate
 * sets defaults and a 60-second minimum fetch interval, and onStart fetches and activates the
 * config, parses the "handbrake" bytes and publishes the result through showHandbrakeUI. From
 * onResume until onPause a real-time update listener is attached; on each update it fetches again
 * and re-parses only when the "handbrake" key changed. A caller observing the flow passes each
 * value to showUI, which hides the container or fills it with an error screen whose button opens a
 * link, opens the Play listing or kills the process.
 */
package com.oblera.nmp.remoteconfig

import android.os.Process
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.DefaultLifecycleObserver

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.oblera.nmp.R
import com.oblera.nmp.android.log.NmpLog

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.IsTest
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.androidutils.GooglePlay
import no.fenrivex.ui.components.compose.GenericErrorState

class FirebaseRemoteConfigController(
    private val handbrakeRemoteConfigParser: HandbrakeRemoteConfigParser,
    private val assertUtils: IAssertUtils,
    private val auth: Auth,
    private val webUrl: String = AppEnvironment.getWebServer(),
    private val isTest: IsTest,
) : DefaultLifecycleObserver {
    /**
     * Holds the fetch launched by onStart, so a repeated start cancels the earlier fetch before
     * launching another.
     */
    private var fetchJob: Job? = null
    /**
     * Removed on pause and before each new subscription, so repeated resumes keep a single
     * listener attached.
     */
    private var onConfigUpdatedRegistration: ConfigUpdateListenerRegistration? = null
    /**
     * SupervisorJob stops one failing launch from cancelling the scope, and Main.immediate runs
     * parsing and flow updates on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val configUpdateListener = object : ConfigUpdateListener {
        override fun onUpdate(configUpdate: ConfigUpdate) {
            // The update only names the changed keys, so the new values still have to be fetched
            // and activated before they can be read.
            fetchAndActivateHandbrakeConfig(configUpdate)
        }

        override fun onError(error: FirebaseRemoteConfigException) {
            // Do nothing
        }
    }

    @VisibleForTesting
    internal val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Stays null until the first parse succeeds or fails, which lets observers tell "not known
     * yet" apart from Hide.
     */
    private val _showHandbrakeUI: MutableStateFlow<HandbrakeDisplayType?> =
        MutableStateFlow(null)
    val showHandbrakeUI: StateFlow<HandbrakeDisplayType?> = _showHandbrakeUI

    fun onCreate() {
        // In tests, no defaults, settings or fetch are applied, although remoteConfig is still
        // created at construction.
        if (isTest()) return

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        val configSettings = remoteConfigSettings {
            // A fetch within 60 seconds of the previous one is answered from the cached values.
            minimumFetchIntervalInSeconds = 60
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    fun onStart() {
        if (isTest()) return

        fetchConfig()
    }

    private fun fetchConfig() {
        fetchJob?.cancel()
        fetchJob = scope.launch {
            // A failed fetch is only logged and leaves showHandbrakeUI unchanged. A successful one
            // re-parses the active handbrake value even if it did not change.
            runCatchingTask { remoteConfig.fetchAndActivate().await() }.fold(
                ifLeft = { NmpLog.e(TAG, "fetchAndActivate error: $it") },
                ifRight = { handleHandbrakeConfig() }
            )
        }
    }

    fun onResume() {
        subscribeToConfigUpdated()
    }

    fun onPause() {
        unsubscribeFromConfigUpdated()
    }

    private fun subscribeToConfigUpdated() {
        unsubscribeFromConfigUpdated()

        onConfigUpdatedRegistration = remoteConfig.addOnConfigUpdateListener(
            configUpdateListener
        )
    }

    private fun unsubscribeFromConfigUpdated() {
        onConfigUpdatedRegistration?.remove()
    }

    private fun fetchAndActivateHandbrakeConfig(configUpdate: ConfigUpdate) {
        scope.launch {
            // Failures here go to assertUtils rather than the log, and updates that do not list
            // "handbrake" leave the UI state untouched.
            runCatchingTask { remoteConfig.fetchAndActivate().await() }.fold(
                ifLeft = { assertUtils.sendException(it) },
                ifRight = {
                    if (configUpdate.updatedKeys.contains("handbrake"))
                        handleHandbrakeConfig()
                }
            )
        }
    }

    /**
     * A parse error is reported and falls back to Hide, so a malformed value does not block the
     * app.
     */
    private fun handleHandbrakeConfig() {
        handbrakeRemoteConfigParser
            .readHandbrakeConfig(remoteConfig["handbrake"].asByteArray())
            .fold(
                ifLeft = {
                    assertUtils.send(it)
                    _showHandbrakeUI.value = HandbrakeDisplayType.Hide
                },
                ifRight = { _showHandbrakeUI.value = it }
            )
    }

    fun showUI(container: ComposeView, handbrakeDisplayType: HandbrakeDisplayType) {
        when (handbrakeDisplayType) {
            HandbrakeDisplayType.Hide -> {
                container.visibility = View.GONE
            }
            is HandbrakeDisplayType.Show -> when (handbrakeDisplayType.config.kind) {
                HandbrakeKind.UNAVAILABLE -> unavailable(container, handbrakeDisplayType.config)
                HandbrakeKind.UPDATE_REQUIRED -> updateRequired(container, handbrakeDisplayType.config)
                HandbrakeKind.CLOSE_APP -> closeApp(container, handbrakeDisplayType.config)
                // UNKNOWN is treated exactly like UPDATE_REQUIRED, including its build-number
                // check.
                HandbrakeKind.UNKNOWN -> updateRequired(container, handbrakeDisplayType.config)
            }
        }
    }

    private fun unavailable(container: ComposeView, handbrakeRemoteConfig: HandbrakeRemoteConfig) {
        container.visibility = View.VISIBLE
        container.setContent {
            val onClick = remember<() -> Unit>(handbrakeRemoteConfig, this@FirebaseRemoteConfigController, container) {
                {
                    // If the config gives no url, the app's web server address is opened instead.
                    val url = handbrakeRemoteConfig.url ?: webUrl
                    auth.openExternalLink(container.context, url)
                }
            }
            GenericErrorState(
                title = handbrakeRemoteConfig.title,
                message = handbrakeRemoteConfig.message,
                buttonText = handbrakeRemoteConfig.buttonTitle,
                onClick = onClick
            )
        }
    }

    private fun closeApp(container: ComposeView, handbrakeRemoteConfig: HandbrakeRemoteConfig){
        container.visibility = View.VISIBLE
        container.setContent {
            // No keys are needed because the lambda captures nothing from the config or the
            // container.
            val onClick = remember {
                { Process.killProcess(Process.myPid()) }
            }
            GenericErrorState(
                handbrakeRemoteConfig.title,
                handbrakeRemoteConfig.message,
                handbrakeRemoteConfig.buttonTitle,
                onClick
            )
        }
    }

    private fun updateRequired(container: ComposeView, handbrakeRemoteConfig: HandbrakeRemoteConfig) {
        // Returns without touching the container when minRequiredBuild is set and already met. For
        // example, with a minimum of 120 and a version code of 125 nothing is shown, and the
        // container's visibility is left as it was. A null or negative minimum becomes -1, fails
        // the first test and always shows the screen.
        if ((handbrakeRemoteConfig.minRequiredBuild ?: -1) > -1 &&
            AppVersion.getVersionCode() >=
            (handbrakeRemoteConfig.minRequiredBuild ?: -1)
        ) return
        container.visibility = View.VISIBLE
        container.setContent {
            val updateRequired = remember<() -> Unit>(handbrakeRemoteConfig, this@FirebaseRemoteConfigController, container) {
                {
                    // With a url, the button opens that link. A null url sends the user to the
                    // app's Play listing with an empty callback.
                    handbrakeRemoteConfig.url?.let {
                        auth.openExternalLink(container.context, it)
                    } ?: GooglePlay.goToAppListing(container.context) {
                        // noop
                    }
                }
            }
            GenericErrorState(
                title = handbrakeRemoteConfig.title,
                message = handbrakeRemoteConfig.message,
                buttonText = handbrakeRemoteConfig.buttonTitle,
                onClick = updateRequired
            )
        }
    }

    companion object {
        private const val TAG = "FirebaseRemoteConfig"
    }

    /**
     * CancellationException is rethrown so that cancelling fetchJob ends the coroutine instead of
     * being reported as a fetch error. Every other Exception becomes a Left.
     */
    private suspend fun <T : Any> runCatchingTask(block: suspend () -> T): Either<Throwable, T> =
        try {
            block().right()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            ex.left()
        }
}
