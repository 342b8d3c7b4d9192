/*
 * Turns the real-estate object page's screen models into the action bundles their Compose screens
 * call, one public builder per screen type. Each builder assembles shared pieces (report and
 * metadata, gallery, viewings, extended profile) and differs only in where it reads the title and
 * address. Every URL tap ends in openUrl, whose disposables live until the owner's onDestroy.
 * Message taps go through sendMessage, which only reaches contactController when the user is
 * logged in. The instance must be added as an observer of the page's lifecycle, because onCreate
 * is what ties contactController to that same lifecycle.
 */
package com.oblera.nmp.realestate.itempage.screens.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileActionsUI
import com.oblera.nmp.realestate.itempage.screens.RealEstateContactController
import com.oblera.nmp.realestate.itempage.screens.RealEstateObjectPageViewModel
import com.oblera.nmp.realestate.itempage.screens.model.AdUI
import com.oblera.nmp.realestate.itempage.screens.model.CompanyForSaleActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.CompanyForSaleUI
import com.oblera.nmp.realestate.itempage.screens.model.GalleryActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.LeisurePlotActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.LeisurePlotUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingWantedActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingWantedUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotUI
import com.oblera.nmp.realestate.itempage.screens.model.ViewingActionsUI
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.realestate.meta.MetadataActionsUI
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking

/**
 * What the Compose real-estate object page's taps do, for each of its five screens: links open in
 * the browser (logged in on the app's own pages), contact goes through [contactController], the
 * phone number through [showPhoneDialog], the gallery's position into the page's state. It follows
 * the page's view: the links it opens are disposed with it.
 */
internal class ObjectPageActions(
    private val context: Context,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val auth: Auth,
    private val reportTracking: ReportTracking,
    private val loginState: LoginState,
    private val actionsViewModel: () -> RealEstateObjectPageViewModel,
    private val contactController: RealEstateContactController,
    private val showContactDialog: (ad: AdUI, subject: String, adId: String, message: String, config: AdContactConfig) -> Unit,
    private val showPhoneDialog: (ad: AdUI, number: String, hasExtendedProfile: Boolean) -> Unit,
) : DefaultLifecycleObserver {

    /**
     * Holds the Disposable that auth.openExternalLink returns for each opened URL, so all of them
     * can be dropped together when the page is destroyed.
     */
    private val disposables = CompositeDisposable()

    /**
     * contactController follows the owner's lifecycle only through this call; if this object is
     * never observed, the controller is never observed either.
     */
    override fun onCreate(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(contactController)
    }

    /**
     * clear() disposes every link subscription still held and leaves the container usable, unlike
     * dispose().
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposables.clear()
    }

    private fun openUrl(url: String) {
        disposables.add(auth.openExternalLink(context, url))
    }

    /**
     * The callback is empty, so after a successful login nothing is resumed and the user has to
     * repeat the tap.
     */
    private fun login() = AccountHelper.launchAuth(context) {}

    /**
     * A logged-out user only gets the login screen and no contact flow starts. contactIndex 0
     * picks the first contact, and the extended profile passes the index of the tapped one. Title,
     * vertical and profile flag are handed over as lambdas, so the controller reads them when it
     * needs them. A null title becomes "" in both the ad title and the dialog subject.
     */
    private fun sendMessage(ad: AdUI, title: String?, contactIndex: Int = 0) {
        if (!loginState.isLoggedIn) {
            login()
            return
        }
        contactController.openContact(
            contactIndex = contactIndex,
            adId = ad.meta.adId,
            adTitle = { title.orEmpty() },
            pulseVertical = { ad.pulseVertical },
            hasExtendedProfile = { ad.hasExtendedProfile },
            showEidRequiredBottomSheet = { AccountHelper.launchEiD(context) {} },
            showDialog = { adId, email, config -> showContactDialog(ad, title.orEmpty(), adId, email, config) },
            navigateToConversation = { getNavigator(context).set(context, it) },
            onError = { Toast.makeText(context, it, Toast.LENGTH_LONG).show() },
        )
    }

    /**
     * A null address returns before any intent is built. Otherwise the address is URI-encoded into
     * a geo query with no coordinates; for example, "Storgata 1" becomes geo:0,0?q=Storgata%201.
     */
    private fun openMap(ad: AdUI, address: String?) {
        val query = address ?: return
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${Uri.encode(query)}")))
    }

    /**
     * The report tap records the tracking event first, then navigates to the report destination
     * for the same ad id.
     */
    private fun metaActions(ad: AdUI) = MetadataActionsUI(
        openReportAdScreen = {
            reportTracking.trackClickOnReportAnAd(ad.meta.adId, ad.pulseVertical)
            getNavigator(context).set(context, ReportAdHelper.getReportAdDestination(ad.meta.adId))
        },
        openUrl = ::openUrl,
    )

    /**
     * actionsViewModel is called again on every tap, so each tap reaches the current view model.
     * onGallery ignores the image list and only stores the tapped position, exactly like
     * onGalleryPositionChanged. onFloorPlan opens just the first URL, and an empty list does
     * nothing.
     */
    private fun galleryActions() = GalleryActionsUI(
        onGallery = { _, position -> actionsViewModel().onGalleryPositionChanged(position) },
        onGalleryPositionChanged = { actionsViewModel().onGalleryPositionChanged(it) },
        onFloorPlan = { it.firstOrNull()?.let(::openUrl) },
        onVirtualViewing = ::openUrl,
        onVideo = ::openUrl,
    )

    /**
     * The intent uses the Context supplied by the callback, not the class's own. The viewing text
     * becomes the event title. The begin time is added only when a date is present; the two
     * ignored arguments are never read.
     */
    private fun viewingsActions() = ViewingActionsUI(
        onAddToCalendar = { context, viewing, _, _, date: Date? ->
            val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, viewing)
            date?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.time) }
            ActivityUtils.safeStartActivity(context, intent)
        },
        onRegisterForViewing = ::openUrl,
    )

    /**
     * The phone and message callbacks carry the tapped contact's number or index, and the page's
     * title is bound in here. onExpand does nothing.
     */
    private fun extendedProfileActions(ad: AdUI, title: String?) = ExtendedProfileActionsUI(
        onExpand = {},
        onPhoneNumber = { showPhoneDialog(ad, it, ad.hasExtendedProfile) },
        onSendMessage = { sendMessage(ad, title, it) },
        onRealtorProfile = ::openUrl,
        onHomePage = ::openUrl,
        onMoreAds = ::openUrl,
        onLink = ::openUrl,
        onActionButton = ::openUrl,
    )

    /**
     * The letting's title feeds both message paths (the page button and the extended profile), and
     * its address feeds the map.
     */
    fun createLettingActions(ui: LettingUI) = LettingActionsUI(
        extendedProfileActions = extendedProfileActions(ui, ui.letting.title),
        metaActions = metaActions(ui),
        galleryActions = galleryActions(),
        viewingsActions = viewingsActions(),
        onCreateContract = ::openUrl,
        onLogin = ::login,
        onOpenProfile = ::openUrl,
        onReadMoreArea = {},
        onSendMessage = { sendMessage(ui, ui.letting.title) },
        onUsefulLink = ::openUrl,
        openMap = { openMap(ui, ui.letting.address) },
    )

    /**
     * Plots and leisure plots share plotActions, which works because LeisurePlotActionsUI is only
     * an alias of PlotActionsUI.
     */
    fun createPlotActions(ui: PlotUI) = plotActions(ui, ui.plot.title, ui.plot.address)

    fun createLeisurePlotActions(ui: LeisurePlotUI): LeisurePlotActionsUI =
        plotActions(ui, ui.leisurePlot.title, ui.leisurePlot.address)

    private fun plotActions(ui: AdUI, title: String?, address: String?) = PlotActionsUI(
        extendedProfileActions = extendedProfileActions(ui, title),
        metaActions = metaActions(ui),
        galleryActions = galleryActions(),
        viewingsActions = viewingsActions(),
        onLogin = ::login,
        onOpenProfile = ::openUrl,
        onReadMoreArea = {},
        onSendMessage = { sendMessage(ui, title) },
        onUsefulLink = ::openUrl,
        openBidUrl = ::openUrl,
        openBidInfoUrl = ::openUrl,
        openMap = { openMap(ui, address) },
    )

    /**
     * No title is passed, so any contact dialog opened from this page gets an empty subject.
     */
    fun createCompanyForSaleActions(ui: CompanyForSaleUI) = CompanyForSaleActionsUI(
        metaActions = metaActions(ui),
        galleryActions = galleryActions(),
        onLogin = ::login,
        onOpenProfile = ::openUrl,
        onSendMessage = { sendMessage(ui, null) },
        onUsefulLink = ::openUrl,
        openMap = { openMap(ui, null) },
    )

    fun createLettingWantedActions(ui: LettingWantedUI) = LettingWantedActionsUI(
        metaActions = metaActions(ui),
        galleryActions = galleryActions(),
        onCreateContract = ::openUrl,
        onLogin = ::login,
        onOpenProfile = ::openUrl,
        onSendMessage = { sendMessage(ui, null) },
        onUsefulLink = ::openUrl,
        openMap = { openMap(ui, null) },
    )

    fun trackOpenShareClicked(adId: Long, pulseVertical: PulseVertical) = trackShare(adId, pulseVertical, "share-ad")

    fun trackCopyShareClicked(adId: Long, pulseVertical: PulseVertical) = trackShare(adId, pulseVertical, "copy-ad-link")

    /**
     * The ad id is sent as its decimal string; for example, 123L becomes target "123" with type
     * "ClassifiedAd". The two public share methods differ only in the element name.
     */
    private fun trackShare(adId: Long, pulseVertical: PulseVertical, name: String) = pulseTrackerHelper.track(
        PulseEvent.clickObject(intent = PulseIntent.Open, pageName = "Object page", elementInfo = PulseEvent.EventObject(name = name, type = "UIElement"))
            .withTarget(targetId = adId.toString(), targetType = "ClassifiedAd")
            .withVertical(pulseVertical),
    )
}
