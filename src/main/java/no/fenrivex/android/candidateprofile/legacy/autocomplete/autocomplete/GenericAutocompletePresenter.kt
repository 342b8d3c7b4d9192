/*
 * Turns typed autocomplete queries into suggestion lists for a GenericAutocompleteView. Queries
 * pushed through updateAutocompleteQuery enter a PublishSubject. initViewType must run first,
 * since it stores the type and builds the subscription that debounces queries, calls the matching
 * CandidateProfileService endpoint on the io scheduler and hands the resulting SearchItems to
 * view.setResult on the main thread. Preferred skills use a separate pipeline because their items
 * are built from a name and an id. cancelRequests disposes that subscription.
 */
package no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.CandidateProfileService
import no.fenrivex.android.candidateprofile.legacy.autocomplete.SearchItem
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType.COMPANY
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType.EMPLOYMENT_LOCATION
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType.JOB_TITLE
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType.LANGUAGES
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType.PREFERRED_LOCATIONS
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType.PREFERRED_SKILLS
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType.SCHOOL
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType.SPECIALISATION
import no.fenrivex.dna.R
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools
import retrofit2.Response

/**
 * Debounce window in milliseconds: a query is only sent once typing has paused this long.
 */
const val TIMEOUT = 250L
/**
 * Maximum number of suggestions requested from the endpoints in getService that take a count; the
 * location and language lookups are called without one.
 */
const val COUNT = 5

class GenericAutocompletePresenter(val context: Context, val view: GenericAutocompleteView) {

    /**
     * Resolved from the context's Koin scope when it has one, otherwise from the Koin root scope.
     */
    private val candidateProfileService: CandidateProfileService =
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    private val autocompleteQueryPublishSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Read by getService on every query, so initViewType must set it before queries arrive.
     */
    private var viewType: ViewType = JOB_TITLE
    /**
     * Holds the live query subscription that cancelRequests disposes.
     */
    private var disposable: Disposable? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs each task by posting it to the main looper, so downstream work, including view updates
     * and Toasts, happens on the UI thread.
     */
    private val mainScheduler = Schedulers.from { mainHandler.post(it) }

    fun initViewType(viewType: ViewType) {
        this.viewType = viewType

        if (viewType == PREFERRED_SKILLS) {
            getSkillsAutocompleteData()
        } else {
            getAutocompleteData()
        }
    }

    fun updateAutocompleteQuery(query: String) {
        // Emissions are dropped while no pipeline is subscribed, that is before initViewType or
        // after cancelRequests.
        autocompleteQueryPublishSubject.onNext(query)
    }

    @SuppressLint("RxDefaultScheduler")
    private fun getAutocompleteData() {
        // With keystrokes "dev" then "deve" 100 ms apart, only "deve" passes the 250 ms debounce;
        // distinctUntilChanged then skips a query equal to the last one sent, such as deleting and
        // retyping a letter within the window.
        val observable = autocompleteQueryPublishSubject
            .debounce(TIMEOUT, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .distinctUntilChanged()

        // switchMap drops the in-flight request when a newer query arrives, so stale results never
        // reach the view. Errors are caught per request with a Toast and a log, then replaced by
        // an empty stream, which keeps the outer subscription alive.
        val searchItems = observable.switchMap { query ->
            getService(viewType, query)
                .map { response ->
                    response.body()?.items
                }
                .observeOn(mainScheduler)
                .doOnError { error ->
                    Toast.makeText(
                        context, R.string.generic_error,
                        Toast.LENGTH_LONG
                    ).show()
                    NmpLog.e(this, error)
                }
                .onErrorResumeNext(Observable.empty())
        }

        disposable = searchItems.subscribe({ autoCompleteData ->
            view.setResult(
                autoCompleteData?.map {
                    SearchItem(it)
                }
            )
        }, { error ->
            Toast.makeText(
                context, R.string.generic_error,
                Toast.LENGTH_LONG
            ).show()
            // Errors of single requests are handled inside switchMap and do not end the subscription.
            NmpLog.e(this, error)
        })

    }

    @SuppressLint("RxDefaultScheduler")
    private fun getSkillsAutocompleteData() {
        val observable = autocompleteQueryPublishSubject
            .debounce(TIMEOUT, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .distinctUntilChanged()

        // Same debounce and duplicate filtering as getAutocompleteData, but it always queries
        // getPreferredSkills and moves to the main thread after switchMap.
        val searchItems = observable.switchMap { query ->
            candidateProfileService.getPreferredSkills(query)
                .map { response ->
                    response.body()?.items
                }
        }.observeOn(mainScheduler)

        disposable = searchItems.subscribe({ autoCompleteData ->
            view.setResult(
                autoCompleteData?.map {
                    // A missing skill name becomes an empty label; the id is carried into the
                    // SearchItem.
                    SearchItem(it.name ?: "", it.id)
                }
            )
        }, { error ->
            Toast.makeText(
                context, R.string.generic_error,
                Toast.LENGTH_LONG
            ).show()
            NmpLog.e(this, error)
        })

    }

    /**
     * Picks the endpoint by type; the else branch only matches PREFERRED_SKILLS, which
     * initViewType sends to getSkillsAutocompleteData instead, and it yields an empty stream.
     */
    private fun getService(viewType: ViewType, query: String): Observable<Response<AutocompleteData>> {
        return when (viewType) {
            JOB_TITLE -> candidateProfileService.getJobTitle(query, COUNT)
            COMPANY -> candidateProfileService.getCompanies(query, COUNT)
            SCHOOL -> candidateProfileService.getSchools(query, COUNT)
            SPECIALISATION -> candidateProfileService.getSpecialisations(query, COUNT)
            PREFERRED_LOCATIONS -> candidateProfileService.getPreferredLocations(query)
            EMPLOYMENT_LOCATION -> candidateProfileService.getEmploymentLocations(query)
            LANGUAGES -> candidateProfileService.getLanguages(query)
            else -> Observable.empty()
        }
    }

    /**
     * Called from the view's onDetachedFromWindow; once disposed, queries go nowhere until
     * initViewType subscribes again.
     */
    internal fun cancelRequests() {
        disposable?.dispose()
    }
}
