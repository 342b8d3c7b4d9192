package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuItemCompat
import com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal.TjmInfoBottomSheetFragment
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmBottomSheet
import java.lang.ref.WeakReference
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.showError
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ClipboardUtil
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.breadcrumbs.BreadcrumbData
import no.fenrivex.breadcrumbs.BreadcrumbsLayout
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesActionProvider
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.transactiontorget.getFragmentManager
import org.koin.core.component.KoinComponent

// This file shows part of the MobilityItemPageView class: its favourites, share options,
// breadcrumbs and the contract modal.
// Members declared elsewhere in the class that this part uses:
//   val presenter: MobilityItemPagePresenter
//   private val pulseTrackerHelper: PulseTrackerHelper
//   val emptyStateLayout: EmptyStateLayout
//   private val auth: Auth
private const val MODAL_TAG = "TjmInfoBottomSheet"

class MobilityItemPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CoordinatorLayout(context, attrs, defStyleAttr),
    ViewLifecycle,
    KoinComponent {
    private lateinit var discoverView: DiscoverView

    private lateinit var objectPageBody: LinearLayout

    private var favoritesActionProvider: FavoritesActionProvider? = null

    private lateinit var favoriteSnackbarHandler: FavoriteSnackbarHandler

    private var parentToolbar: WeakReference<FinnToolbar?>? = null

    private var parentProgressBar: WeakReference<FrameLayout?>? = null

    // region TJM
    fun renderContractModal(
        modal: TjmModal,
        onButtonClick: (TjmItemModel.Button) -> Unit,
        onExternalUrlClick: (String) -> Unit,
    ) {
        // Runs first so that a fragment already under MODAL_TAG is dismissed before a new sheet is
        // shown with the same tag.
        closeTjmModal()
        TjmBottomSheet().apply {
            bindModal(
                modal,
                onButtonClick,
                onExternalUrlClick,
            )
            show(this@MobilityItemPageView.context.getFragmentManager(), MODAL_TAG)
        }
    }

    /**
     * Does nothing when no fragment has MODAL_TAG or when it is not a TjmInfoBottomSheetFragment.
     */
    fun closeTjmModal() {
        (context.getFragmentManager().findFragmentByTag(MODAL_TAG) as? TjmInfoBottomSheetFragment)?.dismiss()
    }
    // endregion

    fun renderSnackbar(snackbar: FavoriteSnackbar) {
        favoriteSnackbarHandler.show(snackbar)
    }

    fun showUnsupportedObjectError(
        fallbackUrl: String,
        errorCode: Int,
    ) {
        // The error is tracked even when the progress bar is gone and nothing is shown. A null
        // result falls back through orEmpty.
        pulseTrackerHelper.track(
            CommonTracking.trackShowUnsupportedObjectError(
                errorCode = errorCode,
                pulseVertical = presenter.result?.pulseVertical().orEmpty(),
            ),
        )
        parentProgressBar?.get()?.let {
            showError(
                it,
                emptyStateLayout,
                EmptyStateConfig(
                    image = context.getDrawableCompat(no.fenrivex.styles.R.drawable.ic_empty_state_search),
                    title = context.getString(R.string.mobility_itempage_ad_not_supported_offer_web_fallback),
                    null,
                    button =
                    ButtonConfig(
                        text = resources.getString(no.fenrivex.dna.R.string.let_me_see_web_version_instead),
                    ) {
                        // The fallback URL is captured when the error is shown and opened only
                        // when the button is pressed.
                        auth.openExternalLink(context, fallbackUrl)
                    },
                ),
            )
        }
    }

    fun setupFavourites() {
        // The toolbar is held weakly, so the view never keeps it alive. Once it is gone, or the
        // favourite item is missing, this does nothing.
        parentToolbar?.get()?.let { toolbar ->
            toolbar.menu?.let {
                val favoritesButton = it.findItem(R.id.menubutton_favourite)
                if (favoritesButton != null) {
                    // Each call makes a fresh provider and drops the reference to the previous
                    // one.
                    val provider = FavoritesActionProvider(context)
                    favoritesActionProvider = provider
                    provider.initialize(
                        favoritesButton = favoritesButton,
                        adId = presenter.adId,
                        itemType = FavoriteItemType.AD,
                        lifecycle = this@MobilityItemPageView,
                        trackingParams =
                        FavoritesTrackingParams(
                            itemContext = "ClassifiedAd",
                            pulseVertical = PulseVertical(presenter.vertical),
                        ),
                    )
                    // The provider is attached through MenuItemCompat before the item is shown, so
                    // the button is never visible without its provider.
                    MenuItemCompat.setActionProvider(favoritesButton, favoritesActionProvider)
                    favoritesButton.isVisible = true
                }
            }
        }
    }

    fun updateFavoriteVertical(vertical: PulseVertical) {
        // Does nothing until setupFavourites has created a provider.
        favoritesActionProvider?.updateVertical(vertical)
    }

    /**
     * Reading this before discoverView is assigned throws, since the property is lateinit.
     */
    val scrollViewState: Parcelable?
        get() = discoverView.listviewState

    fun setupShareOptions(
        adId: Long,
        shareLink: String = "",
        pulseVertical: PulseVertical,
    ) {
        parentToolbar?.get()?.let { toolbar ->
            toolbar.menu?.let {
                it.findItem(R.id.menubutton_copy_link)?.run {
                    // The visibility flag doubles as a "set up already" marker. Repeated calls
                    // keep the listener and the shareLink captured on the first call.
                    if (!isVisible) {
                        setOnMenuItemClickListener {
                            ClipboardUtil.setPrimaryClip(context, shareLink)
                            pulseTrackerHelper.track(ShareTracking.trackClickCopyLink(adId, pulseVertical))
                            true
                        }
                        isVisible = true
                    }

                    // The share button is only set up when the copy-link button exists
                    it.findItem(R.id.menubutton_share)?.run {
                        if (!isVisible) {
                            // The intent is built once at setup, so later clicks share the link
                            // captured here, not any later value.
                            val shareIntent =
                                Intent(Intent.ACTION_SEND).apply {
                                    type = "text/plain"
                                    putExtra(Intent.EXTRA_TEXT, shareLink)
                                }
                            setOnMenuItemClickListener {
                                val shareChooserIntent = shareIntent.createShareIntent(context, adId, context.getString(no.fenrivex.dna.R.string.share_the_classified_ad), pulseVertical)
                                ActivityUtils.safeStartActivity(
                                    context,
                                    shareChooserIntent,
                                )
                                pulseTrackerHelper.track(ShareTracking.trackClickOpenShare(adId, pulseVertical))
                                true
                            }
                            isVisible = true
                        }
                    }
                }
            }
        }
    }

    fun scrollPage(
        start: Int,
        distance: Int,
    ) {
        // smoothScrollBy takes horizontal then vertical offsets in pixels, relative to the current
        // position, so start is the horizontal part.
        discoverView.toRecyclerView().smoothScrollBy(start, distance)
    }

    private fun renderBreadcrumbs(adBreadcrumbListData: AdBreadcrumbListData) {
        // Looked up on every render; when the body has no breadcrumbs layout, nothing is rendered.
        val breadcrumbsLayout: BreadcrumbsLayout? = objectPageBody.findViewById(R.id.breadcrumbsLayout)
        breadcrumbsLayout?.breadcrumbs = adBreadcrumbListData.toBreadcrumbData()
    }

    /**
     * Parameters are rebuilt on each click, each value wrapped in a one-element list. On a
     * duplicate key the last one wins: a=1, a=2 gives {a: [2]}. If searchKey does not parse to a
     * key, the click does nothing.
     */
    private fun AdBreadcrumbListData.toBreadcrumbData(): List<BreadcrumbData> {
        return breadcrumbs.map { breadcrumb ->
            BreadcrumbData(
                breadcrumb.label,
                onClick = {
                    val params = breadcrumb.parameters.associate { it.key to listOf(it.value) }
                    searchKey.toSearchKey()?.let { key ->
                        context.getNavigator().set(
                            context,
                            GlobalScreens.SearchList(
                                params = params,
                                searchKey = key,
                            ),
                        )
                    }
                },
            )
        }
    }

    fun showBannerAdInfoBottomSheet() {
    }

    companion object
}
