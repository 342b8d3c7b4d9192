/*
 * Hosts the My Page Compose screen and turns its MyPageEvent callbacks into navigation, view model
 * calls, login dialogs and external links. onCreateView builds a ComposeView whose single event
 * lambda dispatches each event. Settings-row clicks are passed on to onSettingsItemClicked, which
 * maps each MyPageItemId to one navigator target, the logout dialog or a web link. The view model
 * and the dialog controller outlive each view, so onDestroyView detaches the dialog controller and
 * clears the view model's subscriptions. Only onDestroy clears the fragment's own disposables.
 */
package no.fenrivex.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.auth.LogoutDialog
import no.fenrivex.android.auth.LogoutTracking
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyPageFragment : Fragment(), ScrollableFragment {

    /**
     * Scoped by Koin to this fragment, so a recreated view reuses the same instance and its stored
     * state.
     */
    private val viewModel: MyPageViewModel by viewModel()
    private val disposables = CompositeDisposable()
    private val auth: Auth by inject()
    private val loginState: LoginState by inject()
    /**
     * Starts with a null state and backs dialogController, which shows the logout dialog and is
     * detached in onDestroyView.
     */
    private val dialogStateContainer: DialogStateContainer = DialogStateContainer(null)
    private val dialogController = FlowDialogContainerController(dialogStateContainer)
    private val pulseTrackerHelper: PulseTrackerHelper by inject()

    /**
     * Returns a new ComposeView on each call, so every view recreation builds its own composition
     * around the same view model.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).also { view ->
            view.setContent {
                NMPTheme {
                    // remember(this, view) keeps one event lambda across recompositions as long as
                    // the fragment and view stay the same, so MyPageScreen is not handed a new
                    // callback on each pass.
                    MyPageScreen(
                        viewModel = viewModel,
                        onEvent = remember(this, view) {
                            { myPageEvent: MyPageEvent ->
                                when(myPageEvent) {
                                    is MyPageEvent.OnSettingsItemClicked -> onSettingsItemClicked(myPageEvent)
                                    // Notifies loginState before sending the user to the web
                                    // account page. The URL is built by plain concatenation, so
                                    // webServer must end with a slash for the path to join
                                    // correctly.
                                    MyPageEvent.EditProfile -> {
                                        loginState.onUserDataChanged()
                                        openExternalLink("${AppEnvironment.webServer}my-page/my-account")
                                    }
                                    is MyPageEvent.UploadImage -> viewModel.uploadProfileImage(myPageEvent.imageUri)
                                    is MyPageEvent.OpenExternalLink -> openExternalLink(myPageEvent.url)
                                    // Navigation uses the view's own context, while the debug and
                                    // settings branches below use requireContext().
                                    MyPageEvent.OpenProfile -> {
                                        getNavigator(view.context).set(
                                            view.context,
                                            GlobalScreens.UserProfile(
                                                userSdrn = loginState.getUserId().toString(),
                                            ),
                                        )
                                    }
                                    is MyPageEvent.OpenVerification -> launchVerifyUserFlow()
                                    MyPageEvent.RefreshProfile -> viewModel.requestProfile()
                                    MyPageEvent.SignIn -> SessionHelper.showLoginDialog(requireContext())
                                    MyPageEvent.OpenDebugMenu -> getNavigator(requireContext())
                                        .set(requireContext(), SettingsScreens.Debug)
                                    MyPageEvent.OpenSettings -> getNavigator(requireContext())
                                        .set(requireContext(), SettingsScreens.Settings)
                                }
                            }
                        }
                    )
                }
            }
        }

    /**
     * Fetches the context once through requireContext(), which throws if the fragment is detached.
     * Every branch then either navigates, shows a dialog, opens a link or reports an error.
     */
    private fun onSettingsItemClicked(navigation: MyPageEvent.OnSettingsItemClicked) {
        val myPageItem = navigation.item
        val context = requireContext()
        when (myPageItem.id) {
            MyPageItemId.PRIVACY -> getNavigator(context).set(context, SettingsScreens.PrivacySettings)
            MyPageItemId.SAVED_SEARCHES -> getNavigator(context).set(context, SettingsScreens.SavedSearches)
            MyPageItemId.MY_ADS -> getNavigator(context).set(context, SettingsScreens.MyAds)
            MyPageItemId.FOLLOW_PAGE -> {
                getNavigator(context).set(
                    context,
                    SettingsScreens.FollowedUsers,
                )
            }

            MyPageItemId.FAVORITES -> {
                getNavigator(context).set(
                    context,
                    FavoritesScreens.FavoritesFolder,
                )
            }

            MyPageItemId.REWARDS_CENTER -> {
                getNavigator(context).set(
                    context,
                    GlobalScreens.RewardsCenter(),
                )
            }

            MyPageItemId.FIKS_FERDIG -> {
                getNavigator(context).set(
                    context,
                    TransactionTorgetScreens.ShipItTransactions,
                )
            }

            MyPageItemId.TRUST_REVIEWS -> {
                getNavigator(context).set(
                    context,
                    SettingsScreens.PrivateFeedbackList,
                )
            }

            MyPageItemId.JOB_CANDIDATE_PROFILE -> {
                getNavigator(context).set(
                    context,
                    SettingsScreens.JobProfile,
                )
            }

            MyPageItemId.SETTINGS -> {
                getNavigator(context).set(
                    context,
                    SettingsScreens.Settings,
                )
            }

            // The logout event is tracked before the confirmation dialog appears, so it is
            // recorded even if the user dismisses the dialog.
            MyPageItemId.LOGOUT -> {
                pulseTrackerHelper.track(LogoutTracking.trackLogout())
                dialogController.showDialog(
                    context,
                    LogoutDialog.LogoutDialogState()
                )
            }

            // UNKNOWN items fall back to their webUrl, resolved against the context. If the item
            // has no URL, a NotImplementedError is reported through AssertUtils instead of being
            // thrown, and nothing opens.
            MyPageItemId.UNKNOWN -> {
                val itemWebUrl = myPageItem.webUrl
                if (itemWebUrl == null) {
                    AssertUtils.sendException(NotImplementedError())
                } else {
                    auth.openExternalLink(
                        context,
                        itemWebUrl.resolve(context),
                    )
                }
            }
        }
    }

    /**
     * Detaches the dialog controller and clears the view model's subscriptions before
     * super.onDestroyView(). Work started for this view therefore stops with it, while the view
     * model survives for the next view.
     */
    override fun onDestroyView() {
        dialogController.dropView()
        viewModel.compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * The eID completion callback refreshes the profile inside the view lifecycle scope, so the
     * coroutine is cancelled with the view. Reading viewLifecycleOwner throws if the callback runs
     * when no view exists.
     */
    private fun launchVerifyUserFlow() {
        AccountHelper.launchEiD(requireContext()) {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.requestProfile()
            }
        }
    }

    /**
     * Stores position 0 in the view model instead of scrolling a view directly.
     */
    override fun scrollToTop() {
        viewModel.setScrollPosition(0)
    }

    /**
     * Uses the nullable context, so the call is silently skipped when the fragment is detached.
     * The settings paths use requireContext() instead.
     */
    private fun openExternalLink(link: String) {
        context?.let { auth.openExternalLink(it, link) }
    }
}
