/*
 * Drives the my page screen: when a view attaches, it either shows a cached profile or fetches a
 * new one, loads the saved-search count and the reward center entry point, and listens for login
 * changes. Results are stored in the shared MyPageScreenState and sent to the view as
 * MyPageProfileState values. Every subscription goes into lifeCycleDisposables, which dropView
 * clears, so each takeView should be paired with a dropView.
 */
package no.fenrivex.mypage

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.auth.LogoutDialog
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.mypage.navigation.SettingsScreens

@StabilityInferred(parameters = 0)
class MyPagePresenter(
    dialogStateContainer: DialogStateContainer,
    val state: MyPageScreenState,
    private val loginState: LoginState,
    private val savedSearchesRepository: SavedSearchesRepository,
    private val myPageRepository: MyPageRepository,
    private val rewardCenterRepository: RewardCenterRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ScreenFragmentPresenter<MyPageView>() {

    /**
     * Local copy of the login flag, compared in onLoginChanged so that only real transitions
     * trigger work.
     */
    private var isLoggedIn = loginState.isLoggedIn
    val lifeCycleDisposables = CompositeDisposable()
    private val dialogController: FlowDialogContainerController =
        FlowDialogContainerController(dialogStateContainer)

    override fun takeView(view: MyPageView) {
        super.takeView(view)
        dialogController.takeView(view)
        state.profile.let {
            // A fetch is needed when nothing is cached, when logged out (requestProfile then
            // returns early), or when the cached profile belongs to another user, e.g. cached id 5
            // while loginState.userId is now 7.
            if (it == null || !isLoggedIn || state.userProfileResultUserId != loginState.userId) {
                requestProfile()
            } else {
                view.updateProfile(MyPageProfileState.Profile(it, it.isVerified))
            }
        }

        pulseTrackerHelper.track(UserTracking.trackViewProfile())

        if (isLoggedIn) {
            requestProfile()
            updateSavedSearches()
            getRewardCenterEntryPoint()
            view.updateFollowItem()
        }

        // The login observer goes into the same container as the requests, so dropView stops it
        // too and repeated attaches do not stack observers.
        lifeCycleDisposables.add(loginState.observe(::onLoginChanged))
    }

    override fun dropView() {
        dialogController.dropView()
        // clear disposes the pending requests and the login observer but keeps the container
        // usable for the next takeView.
        lifeCycleDisposables.clear()
        super.dropView()
    }

    internal fun onLoginChanged(loggedIn: Boolean) {
        if (isLoggedIn != loggedIn) {
            isLoggedIn = loggedIn
            if (loggedIn) {
                requestProfile()
            } else {
                // Resetting the owner id together with the profile stops a later attach from
                // showing another user's data.
                state.userProfileResultUserId = -1L
                state.profile = null
            }

            // Runs on both transitions: a login loads the count, and a logout deletes the saved
            // searches stored by the repository.
            updateSavedSearches()
            getRewardCenterEntryPoint()
        }
    }

    private fun updateSavedSearches() {
        if (isLoggedIn) {
            savedSearchesRepository.getSavedSearches(success = onSuccess@{ savedSearches ->
                view?.updateSavedSearchesCount(savedSearches.size)
            }).addTo(lifeCycleDisposables)
        } else {
            // The success result is ignored; failures are only reported through AssertUtils.
            savedSearchesRepository.deleteAllSavedSearches().subscribe({}, { AssertUtils.sendException(it) })
                .addTo(lifeCycleDisposables)
        }
    }

    private fun getRewardCenterEntryPoint() {
        if (isLoggedIn) {
            // The entry point is shown only on success; errors are just logged.
            rewardCenterRepository.getMyPageRewardCenterContent()
                .subscribe(
                    { view?.showRewardsCenterEntryPoint() },
                    { NmpLog.e(this, it) }
                )
                .addTo(lifeCycleDisposables)
        }
    }

    fun requestProfile() {
        // When logged out, no Loading state is sent, so the view keeps whatever it showed before.
        if (!isLoggedIn) return
        view?.updateProfile(MyPageProfileState.Loading)
        // On success, the profile and the user id it was fetched for are stored together, and
        // takeView checks them as a pair.
        myPageRepository.getUserProfile(
            success = { userProfileData ->
                state.profile = userProfileData
                state.userProfileResultUserId = loginState.userId
                view?.updateProfile(MyPageProfileState.Profile(userProfileData, userProfileData.isVerified))
            },
            error = {
                view?.updateProfile(MyPageProfileState.Error)
            }
        ).addTo(lifeCycleDisposables)
    }

    fun openDebugSettings() {
        // Does nothing when no view is attached.
        view?.run {
            getNavigator(this).set(context, SettingsScreens.Debug)
        }
    }

    fun showDialog(context: Context, state: LogoutDialog.LogoutDialogState) {
        dialogController.showDialog(context, state)
    }
}
