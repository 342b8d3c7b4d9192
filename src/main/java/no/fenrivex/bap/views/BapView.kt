/*
 * A recommerce ad page as a hidden LinearLayout, shown once setData is called. That call puts a
 * Compose screen, or an error layout with a retry button, into a single-item recycler compose
 * view, then may render a suggest-shipping view. The view model comes from the context's Koin
 * scope when the view is built. The page's user actions (contact, make offer, map, profile) go
 * through that view model, with a login dialog or an own-ad toast in front of some of them.
 * Detaching from the window runs the same cleanup as onDestroy.
 */
package no.fenrivex.bap.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.Tooltip
import com.oblera.nmp.recommerce.shopprofile.ui.LocalIsPrimaryShopCtaScrolledOffScreen
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.RecommerceScreen
import no.fenrivex.bap.composables.metadata.getPostalCodeAndArea
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.transactiontorget.objectpage.fiksferdig.SuggestedShippingData
import no.fenrivex.transactiontorget.objectpage.renderSuggestShippingView
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import no.fenrivex.users.UserProfileCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Implements UserProfileCallback through the showProfile, showPublicFeedbacks and navigateToLogin
 * properties, whose getters hand out a new lambda on every read.
 */
class BapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ViewLifecycle, UserProfileCallback {

    // Resolves the screen-scoped view model, handing it a SavedStateHandle when it needs one
    private val recommerceViewModel: RecommerceViewModel = run {
        // The !! throws when the context carries no Koin scope, so this view can only be built
        // inside a context that has one.
        val koinScope = getKoinScope(this.context)!!
        // Null when the view model takes no SavedStateHandle; otherwise a factory that wraps the
        // handle as the Koin parameter.
        val parameters: (() -> ParametersHolder)? =
            if (ViewUtil.needSavedStateHandle(RecommerceViewModel::class.java)) {
                // The handle is looked up under a qualifier made from the class's canonical name;
                // classes without one, such as local or anonymous classes, stop here with an
                // exception.
                val canonicalName = RecommerceViewModel::class.java.canonicalName
                    ?: throw IllegalArgumentException("T must have a name")
                val handle = koinScope.get<SavedStateHandle>(named(canonicalName))
                val definition: () -> ParametersHolder = { parametersOf(handle) }
                definition
            } else {
                null
            }
        // The ViewModelStore comes from the same Koin scope, so views built in one scope share the
        // store; the parameters factory goes in last.
        ViewUtil.resolveScreenViewModel(
            RecommerceViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }
    /**
     * A null or empty id is ignored rather than opening a profile screen.
     */
    override val showProfile: (userId: String) -> Unit
        get() = { userId: String ->
            if (userId.isNotNullOrEmpty()) {
                getNavigator(context).set(context, ProfileScreens.UserPublicProfile(userId))
            }
        }
    /**
     * Opens the same UserPublicProfile screen as showProfile, passing the sdrn through as given.
     */
    override val showPublicFeedbacks: (userSdrn: String) -> Unit
        get() = { userSdrn: String ->
            getNavigator(context).set(context, ProfileScreens.UserPublicProfile(userSdrn))
        }
    private var currentTooltip: Tooltip? = null
    /**
     * Uses this view's context, so the login flow starts from the screen hosting the page.
     */
    override val navigateToLogin: () -> Unit
        get() = { recommerceViewModel.navigateToLogin(context) }

    /**
     * Handed to the Compose tree through LocalFavoriteSnackbarHandler; the legacy handler is tied
     * to this view.
     */
    private var favoriteSnackbarHandler: FavoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(this)

    /**
     * Cleared rather than disposed in onDestroy, so in RxJava the composite still accepts new
     * subscriptions afterwards.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Kotlin runs property initializers in source order, so the view model and the handlers above
     * already exist when this block runs. The layout is inflated into this view as its root, and
     * the page stays GONE until setData.
     */
    init {
        View.inflate(context, R.layout.bap_view, this)
        orientation = VERTICAL
        visibility = GONE
        setBackgroundColor(
            no.fenrivex.androidutils.ui.ViewUtil.getColorCompat(
                this,
                no.fenrivex.dna.R.color.legacy_support_warp_background_default
            )
        )
    }

    /**
     * A null adResult leads to the error layout, with throwable passed to it for display.
     */
    fun setData(
        adResult: RecommerceResult?,
        throwable: Throwable? = null,
    ) {
        visibility = VISIBLE
        // Each call replaces the recycler's Compose content, so a second call with a new result
        // redraws the page.
        initBapScreen(adResult, throwable)
        initSuggestShipping(adResult)
    }

    /** An ad whose seller doesn't ship it offers the buyer to ask for shipping, below the page. */
    private fun initSuggestShipping(adResult: RecommerceResult?) {
        // Only RecommerceResult.Recommerce results can carry shipping sections; null and other
        // result types return here.
        val recommerce = adResult as? RecommerceResult.Recommerce ?: return
        // Each missing piece of the sidebar ends the method quietly, and any non-null optedIn
        // value skips the view too.
        val sidebar = recommerce.shippingInfo?.sections?.sidebar ?: return
        val suggestShipping = sidebar.suggestShipping ?: return
        val status = sidebar.suggestionStatus ?: return
        if (sidebar.optedIn != null) return
        // The login callback takes a continuation, then, which runs from the dialog's callback so
        // the suggestion can go on after the user logs in.
        renderSuggestShippingView(
            // the own ad counts as the preview: its seller can't ask himself
            SuggestedShippingData(suggestShipping, status, recommerceViewModel.loginState.isLoggedIn(), recommerce.isOwner, recommerce.meta.adId.toString()),
            this,
            navigateToLogin = { then -> recommerceViewModel.session.showLoginDialog(context) { then() } },
            onSuggestShipping = recommerceViewModel::onSuggestShipping,
            onTrackingEvent = { recommerceViewModel.pulseTrackerHelper.track(it) },
        )
    }

    private fun initBapScreen(
        adResult: RecommerceResult?,
        throwable: Throwable?
    ) {
        // findViewById returns null when the inflated layout has no bap_screen id, and then the
        // safe call sets no content.
        val recyclerView = findViewById<SingleItemRecyclerComposeView>(R.id.bap_screen)
        recyclerView?.setContent {
            NMPTheme {
                // The recycler view is passed down so that callbacks can use its context.
                BapScreenContent(adResult, throwable, recyclerView)
            }
        }
    }

    @Composable
    private fun BapScreenContent(
        result: RecommerceResult?,
        e: Throwable?,
        recyclerView: SingleItemRecyclerComposeView
    ) {
        // With no result there is nothing to show, so the error layout offers a retry through the
        // view model instead.
        if (result != null) {
            // Collects the view model's screenState, so a new state recomposes the page.
            val state = recommerceViewModel.screenState.collectAsState()
            // Starts as false and is remembered across recompositions; through the composition
            // local, nested composables all read and write this one state.
            val isPrimaryShopCtaScrolledOffScreen = remember { mutableStateOf(false) }

            CompositionLocalProvider(
                LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler,
                LocalIsPrimaryShopCtaScrolledOffScreen provides isPrimaryShopCtaScrolledOffScreen
            ) {
                RecommerceContent(result, recyclerView, state)
            }
        } else {
            ComposeErrorLayout(
                throwable = e,
                buttonConfig = retryButtonConfig(
                    context = recyclerView.context,
                    onClick = remember(recommerceViewModel) { recommerceViewModel::retry },
                )
            )
        }
    }

    @Composable
    private fun RecommerceContent(
        result: RecommerceResult,
        recyclerView: SingleItemRecyclerComposeView,
        state: State<RecommerceObjectPageState>,
    ) {
        // Each callback is remembered, keyed on this view, so RecommerceScreen gets stable lambda
        // references between recompositions; onItemClicked is also keyed on the recycler view
        // because it uses that view's context. A null map title becomes an empty string before
        // navigateToMap.
        RecommerceScreen(
            model = recommerceViewModel,
            screenState = state.value,
            adResult = result,
            onOpenMapClicked = remember(this@BapView) {
                { location, title -> navigateToMap(location, title.orEmpty()) }
            },
            showProfile = remember(this@BapView) {
                { userId -> showProfile(userId) }
            },
            openContact = remember(this@BapView) {
                { openContact(isMyOwnAd = it) }
            },
            onMakeOfferButtonClicked = remember(this@BapView) {
                { isMyOwnAd, isBuyNow -> onMakeOfferButtonClicked(isMyOwnAd, isBuyNow) }
            },
            onItemClicked = remember(this@BapView, recyclerView) {
                { discoveryItem ->
                    recommerceViewModel.onItemClicked(recyclerView.context, discoveryItem)
                }
            },
            onItemDisplayed = remember(this@BapView) {
                { recommerceViewModel.onItemDisplayed(it) }
            },
        )
    }

    /**
     * contactIndex defaults to 0 and clickOriginPosition to null; both are passed to the view
     * model unchanged.
     */
    fun openContact(
        contactIndex: Int = 0,
        isMyOwnAd: Boolean?,
        clickOriginPosition: String? = null
    ) {
        // A logged-out user sees the login dialog first, and its callback calls the view model
        // directly, without looking at isMyOwnAd.
        if (!recommerceViewModel.loginState.isLoggedIn()) {
            recommerceViewModel.session.showLoginDialog(context) {
                recommerceViewModel.openContact(
                    context,
                    contactIndex,
                    clickOriginPosition
                )
            }
        } else if (isMyOwnAd == true) {
            Toast.makeText(
                context,
                context.getString(R.string.bap_send_message_to_yourself),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            recommerceViewModel.openContact(
                context = context,
                contactIndex = contactIndex,
                clickOriginPosition = clickOriginPosition
            )
        }
    }

    /**
     * The own-ad case shows the same toast text as openContact; otherwise isBuyNow picks the flow
     * inside the view model.
     */
    private fun onMakeOfferButtonClicked(isMyOwnAd: Boolean, isBuyNow: Boolean) {
        if (!isMyOwnAd) {
            recommerceViewModel.onMakeOfferButtonClicked(context, isBuyNow)
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.bap_send_message_to_yourself),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun navigateToMap(
        location: AdLocation,
        adTitle: String
    ) {
        // Both coordinates must be present, since the map screen needs a point; otherwise an error
        // snackbar is shown on this view.
        val latitude = location.position?.latitude
        val longitude = location.position?.longitude
        if (latitude != null && longitude != null) {
            // A missing postal code and area becomes an empty address string.
            val postalCodeAndArea = location.getPostalCodeAndArea()
            openMap(latitude, longitude, postalCodeAndArea.orEmpty(), adTitle)
        } else {
            FinnSnackbar.makeErrorSnackbar(
                this,
                R.string.bap_no_location_data,
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    private fun openMap(
        latitude: Double,
        longitude: Double,
        address: String,
        adTitle: String
    ) {
        // The map view is tracked with the ad id from the current screen state before the map
        // opens.
        recommerceViewModel.pulseTrackerHelper.track(
            CommonTracking.trackViewMap(
                (recommerceViewModel.screenState.value).adId, false,
                recommerceViewModel.pulseVerticalFromAdType
            )
        )
        openInternalMap(adTitle, latitude, longitude, address)
    }

    private fun openInternalMap(
        adTitle: String,
        latitude: Double,
        longitude: Double,
        address: String,
    ) {
        // The map screen opens at a fixed zoom level of 14, with the vertical and sub-vertical
        // taken from the view model's ad type mapping.
        getNavigator(context).set(
            context,
            GlobalScreens.PoiMap(
                zoomLevel = 14,
                poiLat = latitude,
                poiLon = longitude,
                address = address,
                adTitle = adTitle,
                vertical = recommerceViewModel.pulseVerticalFromAdType.vertical,
                subVertical = recommerceViewModel.pulseVerticalFromAdType.subVertical
            )
        )
    }

    /**
     * Detaching also runs the destroy cleanup, so it happens even when no lifecycle onDestroy
     * arrives; clearing an empty composite does nothing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroy()
    }

    override fun onDestroy() {
        disposables.clear()
        // The safe call does nothing when no tooltip is set.
        currentTooltip?.hide()
    }
}
