/*
 * Shows one real-estate ad inside a parent ObjectPageContainer, picking one of five Compose
 * screens from the view model's state or a load-failed view with retry. The arguments written by
 * create are read back when the view model is first built. The lazily built actions object bundles
 * tracking, login, contact and phone dialogs, and it observes the view lifecycle. While the view
 * is at least STARTED, each Ad state runs toolbar setup again, which inflates the menu once and
 * wires the favourite, share and copy-link items. The parent fragment must be an
 * ObjectPageContainer, or the cast in setupToolbar throws.
 */
package com.oblera.nmp.realestate.itempage.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.screens.action.ObjectPageActions
import com.oblera.nmp.realestate.itempage.screens.company.CompanyForSaleScreen
import com.oblera.nmp.realestate.itempage.screens.leisureplot.LeisurePlotScreen
import com.oblera.nmp.realestate.itempage.screens.letting.LettingScreen
import com.oblera.nmp.realestate.itempage.screens.lettingwanted.LettingWantedScreen
import com.oblera.nmp.realestate.itempage.screens.model.AdUI
import com.oblera.nmp.realestate.itempage.screens.plot.PlotScreen
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import com.oblera.nmp.sharedobjectpage.PhoneIntentDialog
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactDialogBottomSheetFragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ClipboardUtil
import no.fenrivex.authdata.LoginState
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoritesActionProvider
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.toolbar.FinnToolbar
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import no.fenrivex.dna.R as DnaR

class RealEstateObjectPageFragmentNewOrigin : Fragment() {

    /**
     * Built on first access from the bundle that create writes. A missing adType or adEventParams
     * entry makes the !! or the cast throw at that point, so the fragment must be made through
     * create or an equal bundle.
     */
    internal val viewModel by viewModel<RealEstateObjectPageViewModel> {
        parametersOf(
            RealEstateObjectPageFragmentArguments(
                AdId(requireArguments().getLong("adId")),
                AdType(requireArguments().getString("adType")!!),
                requireArguments().getSerializable("adEventParams") as Map<String, String>
            )
        )
    }

    /**
     * Lazy because requireContext and the Koin lookups need an attached fragment. The view model
     * is passed as a property reference, so actions reads actionsViewModel only when it calls it.
     * The contact lambda opens the bottom sheet on the parent fragment manager, and the phone
     * lambda is showPhoneDialog below.
     */
    private val actions by lazy {
        ObjectPageActions(
            requireContext(),
            getKoinScope().get<PulseTrackerHelper>(),
            getKoinScope().get<Auth>(),
            getKoinScope().get<ReportTracking>(),
            getKoinScope().get<LoginState>(),
            viewModel::actionsViewModel,
            getKoinScope().get<RealEstateContactController>(),
            { ad, subject, adId, message, config ->
                ContactDialogBottomSheetFragment.create(
                    adId = adId,
                    adTitle = subject,
                    email = message,
                    adContactConfig = config,
                    vertical = ad.pulseVertical
                ).show(parentFragmentManager, "ContactDialogBottomSheetFragment")
            },
            ::showPhoneDialog,
        )
    }

    companion object {
        /**
         * Writes the three keys the view model reads back. The event map is stored as a
         * Serializable and defaults to empty, so callers with no tracking parameters still produce
         * a bundle that can be read.
         */
        fun create(
            adId: Long,
            adType: String,
            eventParams: Map<String, String> = emptyMap()
        ): RealEstateObjectPageFragmentNewOrigin {
            return RealEstateObjectPageFragmentNewOrigin().apply {
                arguments = bundleOf(
                    "adId" to adId,
                    "adType" to adType,
                    "adEventParams" to eventParams
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        NmpLog.i(this, "adId: ${requireArguments().getLong("adId")}")
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Loading is the initial value, so the first frame draws nothing until the
                    // flow emits. Collection pauses while the view lifecycle is below STARTED.
                    val state by viewModel.state.collectAsStateWithLifecycle(RealEstateAdStateUI.Loading)
                    // Each Ad subtype gets its own screen and its own action set built from that
                    // ad. All of them share viewModel.scrollState, so the scroll position lives in
                    // the view model rather than in this ComposeView.
                    when (val uiState = state) {
                        is RealEstateAdStateUI.Ad.Letting -> {
                            LettingScreen(
                                uiState.value,
                                viewModel.scrollState,
                                actions.createLettingActions(uiState.value)
                            )
                        }
                        is RealEstateAdStateUI.Ad.Plot -> {
                            PlotScreen(
                                uiState.value,
                                viewModel.scrollState,
                                actions.createPlotActions(uiState.value)
                            )
                        }
                        is RealEstateAdStateUI.Ad.CompanyForSale -> {
                            CompanyForSaleScreen(
                                uiState.value,
                                viewModel.scrollState,
                                actions.createCompanyForSaleActions(uiState.value)
                            )
                        }
                        is RealEstateAdStateUI.Ad.LettingWanted -> {
                            LettingWantedScreen(
                                uiState.value,
                                viewModel.scrollState,
                                actions.createLettingWantedActions(uiState.value)
                            )
                        }
                        is RealEstateAdStateUI.Ad.LeisurePlot -> {
                            LeisurePlotScreen(
                                uiState.value,
                                viewModel.scrollState,
                                actions.createLeisurePlotActions(uiState.value)
                            )
                        }

                        is RealEstateAdStateUI.Error -> {
                            WarpState(
                                modifier = Modifier.fillMaxSize(),
                                type = WarpStateType.LoadFailed,
                                description = getErrorDescriptionWithCode(
                                    requireContext(),
                                    uiState.error
                                ),
                                onRetry = remember(viewModel) { viewModel::retry }
                            )
                        }

                        // Nothing is drawn while loading.
                        RealEstateAdStateUI.Loading -> {}
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        // Registered on the view lifecycle, not the fragment lifecycle, so actions follows each
        // view as it is created and destroyed.
        viewLifecycleOwner.lifecycle.addObserver(actions)
    }

    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view returns to STARTED, and the flow can emit its
            // current state again then. Setup code below must therefore cope with running more
            // than once.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    if (state is RealEstateAdStateUI.Ad) {
                        setupToolbar(state.value)
                    }
                }
            }
        }
    }

    internal fun setupToolbar(ad: AdUI) {
        val toolbar = (parentFragment as ObjectPageContainer).toolbar
        // The share item serves as a marker that the menu is already inflated. Repeated calls
        // would otherwise add duplicate items.
        if (toolbar.menu.findItem(R.id.menubutton_share) == null) {
            toolbar.inflateMenu(R.menu.realestate_itempage_menu)
        }
        // No separator is added, so for adId 123 the link is webServer followed directly by "123".
        val shareLink = "${AppEnvironment.webServer}${ad.meta.adId}"
        addFavorites(toolbar, ad)
        addShare(toolbar, ad, shareLink)
        addCopy(toolbar, ad, shareLink)
    }

    private fun addShare(toolbar: FinnToolbar, ad: AdUI, shareLink: String) {
        toolbar.menu?.findItem(R.id.menubutton_share)?.let { item ->
            if (!item.isVisible) {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareLink)
                }
                item.setOnMenuItemClickListener {
                    // The plain-text send intent is wrapped by createShareIntent with the ad id,
                    // chooser title and vertical, then started through safeStartActivity.
                    ActivityUtils.safeStartActivity(
                        requireContext(),
                        shareIntent.createShareIntent(
                            context = requireContext(),
                            adId = ad.meta.adId,
                            title = requireContext().getString(DnaR.string.share_the_classified_ad),
                            pulseVertical = ad.pulseVertical
                        )
                    )
                    actions.trackOpenShareClicked(ad.meta.adId, ad.pulseVertical)
                    // Returning true consumes the click.
                    true
                }
                item.isVisible = true
            }
        }
    }

    private fun addCopy(toolbar: FinnToolbar, ad: AdUI, shareLink: String) {
        toolbar.menu.findItem(R.id.menubutton_copy_link)?.let { item ->
            if (!item.isVisible) {
                // Copies the same link that share sends. Like share, it is wired only once, while
                // the item is still hidden.
                item.setOnMenuItemClickListener {
                    ClipboardUtil.setPrimaryClip(requireContext(), shareLink)
                    actions.trackCopyShareClicked(ad.meta.adId, ad.pulseVertical)
                    true
                }
                item.isVisible = true
            }
        }
    }

    private fun addFavorites(toolbar: FinnToolbar, ad: AdUI) {
        // Unlike share and copy, this builds and attaches a new action provider on every call. The
        // provider is given the view's parent as a ViewGroup, so this needs the view to be
        // attached to one.
        toolbar.menu?.findItem(R.id.menubutton_favourite)?.let { item ->
            val actionProvider = FavoritesActionProvider(requireContext())
            actionProvider.initialize(
                item,
                ad.pulseVertical.vertical,
                ad.meta.adId,
                FavoriteItemType.AD,
                view?.parent as ViewGroup
            )
            MenuItemCompat.setActionProvider(item, actionProvider)
            item.isVisible = true
        }
    }

    /**
     * Passed to actions as the phone callback. The number goes through Uri.parse and back to a
     * string before it reaches the dialog state. An empty DialogContainer object is enough here,
     * and the dialog is created and shown at once.
     */
    internal fun showPhoneDialog(ad: AdUI, number: String, hasExtendedProfile: Boolean) {
        val dialogContainer = object : DialogContainer {}
        PhoneIntentDialog.PhoneIntentDialogState(
            Uri.parse(number).toString(),
            ad.meta.adId.toString(),
            ad.pulseVertical,
            "n/a",
            "n/a",
            hasExtendedProfile
        ).createDialog(
            requireContext(),
            dialogContainer,
        ).apply {
            create()
            show()
        }
    }
}
