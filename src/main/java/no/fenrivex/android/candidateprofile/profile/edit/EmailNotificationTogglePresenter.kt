/*
 * Sends the email-notification setting to JobProfileRepository and tells the user about failures
 * with a toast and a log entry. The repository comes from the context's Koin scope, or from the
 * default Koin root scope when the context has none.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context
import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.Disposable
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.dna.R
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class EmailNotificationTogglePresenter(
    val context: Context,
    val view: EmailNotificationToggleView
) {

    private var disposable: Disposable? = null

    private val jobProfileRepository: JobProfileRepository =
        context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    fun updateEmailToggle(isActive: Boolean) {
        // Success needs no handling. The subscription is stored so that cancelRequests can dispose
        // it.
        disposable = jobProfileRepository.updateEmailToggle(isActive)
            .subscribe(
                {
                },
                {
                    Toast.makeText(view.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, it)
                }
            )
    }

    internal fun cancelRequests() {
        disposable?.dispose()
    }
}
