/*
 * Loads education levels from the job profile repository, caches them, and hands them to the chip
 * view, which renders one chip per level and then fires its result callback. The cache then
 * answers lookups: the checked chip's name maps back to a level object, and a level id maps to its
 * display name. The view cancels the subscription through cancelRequests when it detaches.
 */
package no.fenrivex.android.candidateprofile.legacy.education

import android.content.Context
import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.Disposable
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.dna.R
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class EducationLevelChipPresenter(val context: Context, val view: EducationLevelChipView) {

    private var disposable: Disposable? = null

    /**
     * Uses the Koin scope tied to the context when that lookup returns non-null, otherwise the
     * root scope of the default Koin context.
     */
    private val jobProfileRepository: JobProfileRepository =
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    private var educationLevels = listOf<EducationLevels>()

    fun getEducationLevels() {
        disposable = jobProfileRepository.getEducationLevels().subscribe({ response ->
            if (response.isSuccessful) {
                // A null body, data or list becomes an empty list, so the view still gets its
                // callback but no chips; an unsuccessful response does nothing at all.
                response.body()?.data?.educationLevels.orEmpty().let { educationLevels ->
                    this.educationLevels = educationLevels
                    view.createChipView(educationLevels)
                    view.onEducationLevelResultSet?.invoke()
                }
            }
        }, { throwable ->
            Toast.makeText(view.context, R.string.generic_error, Toast.LENGTH_LONG).show()
            NmpLog.e(this, throwable)
        })
    }

    /**
     * Matches by name, so if two levels share a name the first in list order wins; null when no
     * chip is checked or nothing has loaded.
     */
    internal fun getChipData() = educationLevels.firstOrNull { educationLevels ->
        educationLevels.name == view.getSelectedChipValue()
    }

    internal fun cancelRequests() {
        disposable?.dispose()
    }

    /**
     * Null before the levels load or when no level has this id.
     */
    fun getChipValue(id: Int): String? =
        educationLevels.filter { it.id == id }.map { it.name }.firstOrNull()
}
