package no.fenrivex.android

import android.content.Context
import com.birkett.controllers.Controller
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Fetches the gateway's feature toggles for this user and device each time the activity starts
 * (and resumes), and hands them to [FeatureToggles]. A failed fetch keeps the toggles known so far.
 */
class UnleashController(
    private val context: Context,
    private val unleashService: UnleashService,
) : Controller() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        refresh()
    }

    override fun onResume() {
        refresh()
    }

    override fun onDestroy() {
        scope.cancel()
    }

    private fun refresh() {
        scope.launch {
            runCatching { unleashService.getToggles() }.onSuccess(FeatureToggles::updateFeatureToggles)
        }
    }
}
