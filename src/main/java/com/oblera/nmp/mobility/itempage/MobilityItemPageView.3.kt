package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import java.lang.ref.WeakReference
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import theme.FinnTheme
import unnamed.MobilityAdResponse

class MobilityItemPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    CoordinatorLayout(context, attrs),
    ViewLifecycle,
    KoinComponent {

    private val presenter: MobilityItemPagePresenter by inject()
    private val pulseTrackerHelper: PulseTrackerHelper by inject()
    private val appsFlyersHelper: AppsFlyerHelper by inject()
    /**
     * This is resolved on first access, which happens in onCreate. The child views must already be
     * present by then.
     */
    private val discoverViewWrapper: FrameLayout by lazy { findViewById(R.id.discover_view_wrapper) }
    val emptyStateLayout: EmptyStateLayout by lazy { findViewById(R.id.empty_state_layout) }
    private val auth: Auth by inject()
    private val discoverViewFactory: DiscoverViewFactory by inject()

    private lateinit var favoriteSnackbarHandler: FavoriteSnackbarHandler
    /**
     * These are weak references so this view does not keep the parent toolbar or progress bar
     * alive. get() may return null.
     */
    var parentToolbar: WeakReference<FinnToolbar>? = null
    var parentProgressBar: WeakReference<FrameLayout>? = null

    private fun callSellerButton(state: MutableState<String>): String = state.value

    private fun callSellerButtonSet(state: MutableState<String>, s: String) {
        state.value = s
    }


    private lateinit var objectPageBody: LinearLayout
    private lateinit var discoverView: DiscoverView

    // Send-message buttons for each agent, the external item link button and the basic profile (not shown on DBA)
    @Composable
    private fun renderNewBasicProfileContent(
        viewModel: CompanyProfileViewModel,
        itemPageView: MobilityItemPageView,
        vertical: PulseVertical,
        response: MobilityAdResponse?,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // On DBA the whole block is skipped and the column renders empty.
            if (!Flavor.isDba()) {
                // Each agent gets its own button. Only its index is passed on, so
                // sendMessageClicked must resolve the agent from that position.
                viewModel.basicProfileData?.agents?.let { agents ->
                    agents.forEachIndexed { index, _ ->
                        FinnButton(
                            text = stringResource(no.fenrivex.dna.R.string.send_message),
                            style = ButtonStyle.Primary()
                        ) {
                            // Clicks do nothing while the ad is shown as a preview.
                            if (!itemPageView.presenter.isAdPreview())
                                viewModel.sendMessageClicked?.invoke(index)
                        }
                    }
                }
                Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
                // The external link button renders only when the page body holds a go_to_the_item
                // view, and that view's context is what the link opens with. objectPageBody is
                // lateinit and is set in onCreate, so this must not compose before onCreate runs.
                itemPageView.objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.go_to_the_item)
                    ?.let { view ->
                        response?.ad?.externalItemLink?.let { externalItemLink ->
                            FinnButton(
                                text = externalItemLink.title.toString(),
                                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
                                style = ButtonStyle.Secondary()
                            ) {
                                // In preview, and when the link has no uri, a click neither opens
                                // the link nor sends tracking.
                                if (!itemPageView.presenter.isAdPreview())
                                    externalItemLink.uri?.also { uri ->
                                        viewModel.actionButtonClicked?.invoke(
                                            uri,
                                            view.context
                                        )
                                        itemPageView.pulseTrackerHelper.track(
                                            MotorTrackingImpl.trackClickOnOrganizationWebsite(
                                                adId = response.meta?.adId,
                                                url = uri,
                                                pulseVertical = vertical,
                                                isCompanyAd = response.meta?.ownerUrn?.contains(
                                                    "organisation",
                                                    ignoreCase = true
                                                ) == true,
                                                category = response.category,
                                                navigationSource = "Homepage",
                                                sourceOrEndpoint = "n/a"
                                            )

                                        )
                                    }
                            }
                        }
                    }


                MobilityBasicProfileView(
                    basicProfileModel = viewModel,
                    vertical = vertical,
                    pulseTrackerHelper = itemPageView.pulseTrackerHelper
                )
            }
        }
    }

    private fun renderQuickActionsView(quickActionsStateFlow: State<MobilityItemPageState>): MobilityItemPageState {
        // Reading through the delegate inside composition subscribes the caller to state changes.
        val quickActionsState by quickActionsStateFlow
        return quickActionsState
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate() {
        objectPageBody = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        // objectPageBody is nested as a single item inside the recommendations list, so the page
        // body and recommendations scroll as one list. The column count comes from a resource.
        discoverView =
            discoverViewFactory.createDiscoverViewWithScrollTracking(
                discoverViewWrapper,
                resources.getInteger(no.fenrivex.dna.R.integer.object_page_recommendation_columns),
                NestedItems.SingleItem(objectPageBody)
            ) { recommendation ->
                presenter.openAd(recommendation.id.toLong())
            }

        discoverViewWrapper.addView(discoverView.toRecyclerView())

        favoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(objectPageBody)

        // This runs after the body, recommendations list and snackbar handler exist, so the
        // presenter can use them as soon as it takes the view.
        presenter.takeView(this)

        discoverView.toRecyclerView().addOnScrollListener(scrollListener)
    }

    /**
     * Property initializers run during construction, so this listener is already set when onCreate
     * registers it, even though it is declared below onCreate.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
    }

    fun setupToolbar() {
        // Set up given options menu for this object page
        parentToolbar?.get()?.apply {
            // Nothing is inflated when no toolbar is set or it has been collected.
            inflateMenu(R.menu.mobility_itempage_object_page_menu)
        }
    }

    companion object

}
