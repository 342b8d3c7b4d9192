/*
 * Registers a logged-in user with Braze in two steps. First it switches the current Braze user to
 * the FINN user ID. Then, on the io scheduler, it attaches the SPiD ID to that user as an alias.
 * Only the FINN identifier type is accepted. The alias task is kept in one disposable, so a new
 * registration or a destroy cancels any task still pending.
 */
package no.fenrivex.braze

import androidx.lifecycle.LifecycleOwner
import com.braze.Braze
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.rx.RxSchedulers

/**
 * Registers the logged-in user with Braze using its ID in Braze.
 */
class FinnBrazeRegistrar(
    private val braze: Braze,
    private val schedulers: RxSchedulers,
    private val logger: (tag: String, message: String) -> Unit = { tag, message -> NmpLog.d(tag, message) },
) : BrazeRegistrar {

    // Holds the latest alias task. It stays null until register is called with an identifier that
    // has a SPiD ID.
    private var addUserAliasDisposable: Disposable? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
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
     * Registers the [BrazeIdentifier.FinnBrazeIdentifier] with Braze.
     *
     * Throws [IllegalArgumentException] if [identifier] is not of type [BrazeIdentifier.FinnBrazeIdentifier].
     *
     * @param identifier The [BrazeIdentifier.FinnBrazeIdentifier] to register with Braze.
     */
    override fun register(identifier: BrazeIdentifier) {
        // Fails with IllegalArgumentException for any other identifier, for example a
        // SpidBrazeIdentifier built in a non-FINN flavor.
        require(identifier is BrazeIdentifier.FinnBrazeIdentifier) { "Unsupported identifier type: $identifier" }

        setIdInBraze(identifier)
        // This runs after changeUser, so the alias lands on the user that was just switched to.
        setAliasInBraze(identifier)
    }

    private fun setIdInBraze(identifier: BrazeIdentifier.FinnBrazeIdentifier) {
        val finnUserId = identifier.finnUserId

        if (AppEnvironment.isDebug()) {
            logger(FinnBrazeRegistrar::class.java.simpleName, "Logged in user ID $finnUserId set in Braze")
        }

        braze.changeUser(finnUserId)
    }

    private fun setAliasInBraze(identifier: BrazeIdentifier) {
        // The whole alias step is skipped when the identifier carries no SPiD ID.
        identifier.spidUserId?.let { spidUserId ->
            addUserAliasDisposable?.dispose()
            addUserAliasDisposable = Single.fromCallable {
                // Yields false when Braze has no current user. The empty consumers below ignore
                // both the result and any error.
                braze.currentUser?.let {
                    it.addAlias(spidUserId, "spid_id")
                } ?: false
            }
                .subscribeOn(schedulers.io)
                .subscribe(Consumer {}, Consumer{})
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // Cancels an alias task that has not finished yet.
        addUserAliasDisposable?.dispose()
    }
}
