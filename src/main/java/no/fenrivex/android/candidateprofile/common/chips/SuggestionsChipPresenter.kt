/*
 * Loads skill or location suggestions for LegacySuggestionChipView and holds them as the set that
 * view draws from and edits. Each request shows the view's progress bar. A successful response
 * replaces suggestionsChips and then calls onSuggestionsResult, and a failed one shows a generic
 * error toast. One Disposable tracks the latest request, which cancelRequests stops.
 */
package no.fenrivex.android.candidateprofile.common.chips

import android.content.Context
import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.Disposable
import no.fenrivex.android.candidateprofile.data.CandidateProfileService
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.dna.R
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class SuggestionsChipPresenter(val context: Context, val view: LegacySuggestionChipView) {

    /**
     * Taken from the Koin scope found for this context, or from the default context's root scope
     * when there is none.
     */
    private val candidateProfileService: CandidateProfileService =
        getKoinScope(context)?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    private var disposable: Disposable? = null
    /**
     * Replaced as a whole on each successful load; the view adds and removes items in it between
     * loads.
     */
    var suggestionsChips: HashSet<ChipItem> = hashSetOf()

    fun getSkillsSuggestions(query: String) {
        // The progress bar is hidden once the request completes, successfully or not.
        view.showProgressBar()
        // Any earlier request is disposed, so only the newest query can replace the suggestions.
        disposable?.dispose()
        disposable = candidateProfileService.getSkillsSuggestion(query)
            .subscribe({ response ->
                if (response.isSuccessful) {
                    view.hideProgressBar()
                    // A missing body or item list empties the suggestions.
                    suggestionsChips = response.body()?.items?.toHashSet() ?: hashSetOf()
                    view.onSuggestionsResult?.invoke()
                } else {
                    view.hideProgressBar()
                    Toast.makeText(
                        view.context,
                        R.string.generic_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }, {
                view.hideProgressBar()
                Toast.makeText(view.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                NmpLog.e(this, it)
            })
    }

    fun getLocationsSuggestions() {
        view.showProgressBar()
        disposable = candidateProfileService.getLocationsSuggestion()
            .subscribe({ response ->
                if (response.isSuccessful) {
                    view.hideProgressBar()
                    // Each location item is wrapped in a ChipItem through its one-argument
                    // constructor.
                    suggestionsChips =
                        response.body()?.items?.map { ChipItem(it) }?.toHashSet()
                            ?: hashSetOf()
                    view.onSuggestionsResult?.invoke()
                } else {
                    Toast.makeText(
                        view.context,
                        R.string.generic_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }, {
                Toast.makeText(view.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                NmpLog.e(this, it)
            })
    }

    /**
     * After disposal, neither subscribe callback runs for the request.
     */
    internal fun cancelRequests() {
        disposable?.dispose()
    }
}
