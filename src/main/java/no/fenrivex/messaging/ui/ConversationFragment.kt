/*
 * Hosts the Compose conversation UI inside a Fragment and picks one of three states: a login
 * prompt, an eID-verification screen, or the conversation itself. The choice follows the
 * login-state flow and the view model's eID flag. Navigation arguments are mapped into
 * ConversationArgs and passed to Koin when the view model is created. Because the fragment
 * implements ConversationEvents, the screen calls back into onNavigate and onPickBuyer, which hand
 * off to the navigator, helpers, external activities or a trade-creation request. Rx subscriptions
 * from trade creation live in a CompositeDisposable that is cleared when the view is destroyed.
 */
package no.fenrivex.messaging.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.trust.service.ReviewRunwayService
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpDimensions
import com.talvimex.feedback.ui.feedbackinput.navigation.TrustScreens

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch

import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.applifecycle.SoftInputModeController
import no.fenrivex.authdata.LoginState
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.messaging.ui.navigation.MessagingScreens
import no.fenrivex.messaging.util.ReportUserHelper
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.conversation.ConversationArgs
import no.fenrivex.nmpmessaging.conversation.ConversationEventNavigate
import no.fenrivex.nmpmessaging.conversation.ConversationEvents
import no.fenrivex.nmpmessaging.conversation.ConversationScreen
import no.fenrivex.nmpmessaging.conversation.ConversationViewModel
import no.fenrivex.nmpmessaging.inbox.ui.MessagingEidRequiredScreen

import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

class ConversationFragment : Fragment(), ConversationEvents {
    private val args: ConversationFragmentArgs by navArgs()

    private val navigationHelper by inject<ChatNavigationHelper>()

    private val reviewRunwayService: ReviewRunwayService by inject()

    private val loginState: LoginState by inject()

    /**
     * Collects the subscriptions started by performPickBuyer. onDestroyView only clears it, and a
     * cleared CompositeDisposable still accepts new subscriptions, so it keeps working when the
     * view is recreated.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Asks the in-app navigator first, and opens an ACTION_VIEW intent only when the navigator
     * does not handle the URI.
     */
    private fun openURL(
        context: Context,
        url: String,
    ) {
        val parsedUrl = Uri.parse(url)
        // withUri returning false means no in-app destination matched, so the URL goes to an
        // external handler instead.
        if (context.getNavigator().withUri(context, parsedUrl).not()) {
            ActivityUtils.safeStartActivity(
                context,
                Intent(Intent.ACTION_VIEW, parsedUrl),
            )
        }
    }

    /**
     * Set by the host. It runs on every onStart, including a return from the background, and only
     * when the arguments carry a conversation id. If nothing has been set by then, the start
     * passes silently.
     */
    var onConversationLoaded: ((id: String) -> Unit)? = null

    override fun onStart() {
        super.onStart()
        args.conversationId?.let {
            onConversationLoaded?.invoke(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The bottom bar is left visible in the master-detail layout. Both observers are tied to
        // the view lifecycle, so they follow the view rather than the fragment.
        if (!args.isMasterDetail) viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        NmpLog.d("Messaging", "Conversation id: ${args.conversationId}")
        viewLifecycleOwner.lifecycle.addObserver(SoftInputModeController(this))
        return ComposeView(requireContext()).apply {
            setContent {
                // Each change to the login state recomposes the content and switches branches, so
                // logging in or out updates the screen without recreating the fragment.
                val isLoggedIn by loginState.isLoggedInFlow.collectAsStateWithLifecycle()
                NMPTheme {
                    if (isLoggedIn) {
                        // The view model is requested only inside the logged-in branch, and
                        // mapArgs supplies its constructor parameters through parametersOf.
                        val conversationViewModel: ConversationViewModel =
                            koinViewModel { parametersOf(mapArgs()) }
                        // Keyed on Unit, so it runs once each time this branch enters the
                        // composition. Leaving the logged-in branch and coming back runs it again.
                        LaunchedEffect(Unit) { conversationViewModel.onCreateViewEffect() }
                        val isEidRequired by conversationViewModel.isEidRequired.collectAsStateWithLifecycle()
                        if (isEidRequired) {
                            MessagingEidRequiredScreen(
                                true,
                                onNavigateUp = { context.getNavigator().goBack(context) },
                                onVerifyClick = { onVerifyClick(conversationViewModel) },
                            )
                        } else {
                            // In master-detail mode the conversation is shown read-only. The
                            // report URL is built by the same helper that onNavigate uses for
                            // ShowReportUser.
                            ConversationScreen(
                                conversationViewModel = conversationViewModel,
                                events = this@ConversationFragment,
                                isReadOnly = args.isMasterDetail,
                                reportUserUriBuilder = { ReportUserHelper.createReportUserUrl(it) },
                            )
                        }
                    } else {
                        // Shown to logged-out users. The retry action and the secondary action
                        // both open the login dialog.
                        WarpState(
                            modifier =
                                Modifier
                                    .padding(WarpDimensions.space4)
                                    .fillMaxSize(),
                            type = WarpStateType.Login,
                            onRetry = { SessionHelper.showLoginDialog(context) },
                            onSecondaryClick = { SessionHelper.showLoginDialog(context) },
                        )
                    }
                }
            }
        }
    }

    /**
     * Starts the eID flow. When its callback fires, the view model's onVerifyClick runs in the
     * view's lifecycle scope, so the coroutine is cancelled together with the view.
     */
    private fun onVerifyClick(conversationViewModel: ConversationViewModel) {
        AccountHelper.launchEiD(requireContext()) {
            viewLifecycleOwner.lifecycleScope.launch {
                conversationViewModel.onVerifyClick()
            }
        }
    }

    /**
     * Copies the navigation arguments one-to-one, with two adjustments for missing values.
     */
    private fun mapArgs(): ConversationArgs =
        ConversationArgs(
            conversationId = args.conversationId,
            partnerId = args.partnerId,
            partnerName = args.partnerName,
            partnerImage = args.partnerImage,
            memberSince = args.memberSince.takeIf { it != 0 },
            isEidVerified = args.eidVerified,
            ratingCount = args.ratingCount,
            ratingScore = args.ratingScore,
            isAnonymous = args.anonymous,
            itemId = args.itemId,
            itemType = args.itemType,
            mode = args.conversationMode ?: ConversationMode.Conversation(),
        )

    override fun onNavigate(
        context: Context,
        event: ConversationEventNavigate,
    ) {
        // Routes each navigation event. SystemMessageMore reuses the openURL path, so its link
        // also tries the in-app navigator before any external handler.
        when (event) {
            is ConversationEventNavigate.Back ->
                context.getNavigator().goBack(
                    context,
                )

            is ConversationEventNavigate.OpenMap -> openMap(context, event.uri)
            is ConversationEventNavigate.OpenURL -> openURL(context, event.url)
            is ConversationEventNavigate.ShowAd -> navigationHelper.showAd(context, event.ad)
            is ConversationEventNavigate.ManageAd -> navigationHelper.manageAd(context, event.ad)
            is ConversationEventNavigate.ShowReportUser ->
                ReportUserHelper.showReportUser(
                    context,
                    event.conversationId,
                    ReportUserHelper.createReportUserUrl(event.conversationId),
                )

            is ConversationEventNavigate.ShowPartnerProfile ->
                context.getNavigator().set(context, ProfileScreens.UserPublicProfile(event.partnerId))

            is ConversationEventNavigate.SystemMessageMore -> openURL(context, event.link)

            is ConversationEventNavigate.ShowImage ->
                context
                    .getNavigator()
                    .set(
                        context,
                        MessagingScreens.ConversationImageViewer(
                            path = event.path,
                            mimeType = event.mimeType,
                        ),
                    )
        }
    }

    override fun onPickBuyer(
        context: Context,
        mode: ConversationMode,
        onError: () -> Unit,
    ) {
        // Any mode other than PickBuyer is ignored, and onError is not called in that case.
        if (mode is ConversationMode.PickBuyer) {
            performPickBuyer(mode, onError)
        }
    }

    private fun performPickBuyer(
        mode: ConversationMode.PickBuyer,
        onError: () -> Unit,
    ) {
        // Creates a trade from the mode's rateId and adId. On success it replaces the top of the
        // navigation stack with the feedback input screen for the returned tradeId, and any error
        // invokes onError.
        reviewRunwayService
            .createTrade(mode.rateId, mode.adId)
            .subscribe(
                { response ->
                    context.apply {
                        this?.getNavigator()?.replaceTop(
                            this,
                            TrustScreens.FeedbackInput(tradeId = response.tradeId),
                            2,
                        )
                    }
                },
                { onError() },
            ).addTo(compositeDisposable)
    }

    private fun openMap(
        context: Context,
        uri: Uri,
    ) {
        val mapIntent =
            Intent(Intent.ACTION_VIEW, uri).apply {
                // Restricts the intent to the Google Maps package, so no other map app can receive
                // it.
                setPackage("com.google.android.apps.maps")
            }
        context.startActivity(mapIntent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes any in-flight trade-creation subscription while keeping the container usable
        // for the next view.
        compositeDisposable.clear()
    }
}
