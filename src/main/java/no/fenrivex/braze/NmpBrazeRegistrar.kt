package no.fenrivex.braze

import androidx.lifecycle.LifecycleOwner
import com.braze.Braze
import no.fenrivex.android.AppEnvironment

/**
 * An implementation of [BrazeRegistrar] that registers the user with its SPiD user ID.
 *
 * @param braze The [Braze] instance used to register with Braze
 * @param logger The logger used for logging
 */
class NmpBrazeRegistrar(
    private val braze: Braze,
    private val logger: (tag: String, message: String) -> Unit,
) : BrazeRegistrar {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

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

    /**
     * Registers the [BrazeIdentifier.SpidBrazeIdentifier] with Braze.
     *
     * @param identifier The [BrazeIdentifier.SpidBrazeIdentifier] to register with Braze.
     */
    override fun register(identifier: BrazeIdentifier) {
        // Accepts any identifier type and uses only its SPiD ID. A FINN user ID, if present, is
        // ignored.
        val spidUserId = identifier.spidUserId

        // Logging happens only in debug builds.
        if (AppEnvironment.isDebug()) {
            logger(
                NmpBrazeRegistrar::class.java.simpleName,
                "Logged in user ID $spidUserId set in Braze"
            )
        }

        // Unlike FinnBrazeRegistrar, this adds no alias. The SPiD ID alone identifies the user in
        // Braze.
        braze.changeUser(spidUserId)
    }
}
