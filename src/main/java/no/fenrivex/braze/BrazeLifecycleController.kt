/*
 * Sets up Braze for a lifecycle owner. On create it adds the content card controller and the
 * registrar as observers of the same lifecycle. It then watches login state and registers the user
 * with Braze each time a logged-in value arrives. The identifier type follows the build flavor,
 * and it has to match what the injected registrar accepts.
 */
package no.fenrivex.braze

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.Flavor
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo

class BrazeLifecycleController(
    private val brazeContentCardController: BrazeContentCardController,
    private val loginState: LoginState,
    private val spidInfo: SpidInfo,
    private val brazeRegistrar: BrazeRegistrar,
) : DefaultLifecycleObserver {
    /**
     * Holds the login-state subscription, so it can be released on destroy.
     */
    private val disposables = CompositeDisposable()

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Both observers join the owner's lifecycle here, so their create and destroy handling
        // runs on the owner's events.
        owner.lifecycle.addObserver(brazeContentCardController)
        owner.lifecycle.addObserver(brazeRegistrar)
        updateBrazePropertiesWhenLoggedIn()
    }

    private fun updateBrazePropertiesWhenLoggedIn() {
        disposables.add(loginState.observeOnMain { loggedIn ->
            if (loggedIn) {
                // FINN builds pass both the SPiD and FINN IDs, which FinnBrazeRegistrar requires.
                // Any other flavor passes only the SPiD ID.
                val identifier = when (Flavor.fromBuildConfig()) {
                    Flavor.FINN -> BrazeIdentifier.FinnBrazeIdentifier(spidInfo.spidUserId, spidInfo.finnUserId.toString())
                    else -> BrazeIdentifier.SpidBrazeIdentifier(spidInfo.spidUserId)
                }
                brazeRegistrar.register(identifier)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Clearing disposes the login subscription, so no registration is triggered after destroy.
        disposables.clear()
    }
}
