package com.oblera.nmp.mobility.itempage

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal.TjmInfoBottomSheetFragment
import com.oblera.nmp.mobility.itempage.offers.InsuranceOfferModel
import com.oblera.nmp.mobility.itempage.offers.InsuranceOfferView
import com.oblera.nmp.mobility.itempage.offers.InsurancePriceModel
import com.oblera.nmp.mobility.itempage.offers.InsurancePriceView
import com.oblera.nmp.mobility.itempage.offers.LoanOfferModel
import com.oblera.nmp.mobility.itempage.offers.LoanOfferView
import com.oblera.nmp.mobility.itempage.offers.OfferActionType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.util.addTo
import no.fenrivex.finance.PipOffer
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.transactiontorget.getFragmentManager
import org.koin.core.component.KoinComponent
import theme.FinnTheme
import unnamed.MobilityAdResponse

class MobilityItemPageView(context: Context) :
    CoordinatorLayout(context),
    ViewLifecycle,
    KoinComponent {

    private val scrollListener = object : RecyclerView.OnScrollListener() {}

    private var parentProgressBar: WeakReference<FrameLayout>? = null

    private lateinit var discoverView: DiscoverView

    private val disposables = CompositeDisposable()

    /**
     * The progress bar is weakly held. If it has been collected, only the recommendations list is
     * shown.
     */
    private fun animateRecommendations(animate: Boolean) {
        if (animate) {
            parentProgressBar?.get()?.let { FinnAnimation(it).fadeOut().start() }
            FinnAnimation(discoverView.toRecyclerView()).fadeIn().start()
        } else {
            parentProgressBar?.get()?.visibility = View.GONE
            discoverView.toRecyclerView().visibility = View.VISIBLE
        }
    }

    private fun renderNewCompanyProfile(
        companyProfileModels: CompanyProfileModels?,
        mobilityAdResponse: MobilityAdResponse,
        pulseVertical: PulseVertical,
    ) {
        val viewModel = presenter.companyProfileViewModel
        // The extended profile takes precedence over the basic one. If models is null or both are
        // null, nothing is rendered.
        when {
            companyProfileModels?.extendedProfileModel != null -> {
                renderNewExtendedProfile(viewModel)
            }

            companyProfileModels?.basicProfileModel != null -> {
                renderNewBasicProfile(viewModel, mobilityAdResponse, pulseVertical)
            }
        }
    }

    @Composable
    private fun renderInsurancePriceViewContent(
        model: InsurancePriceModel,
        view: MobilityItemPageView,
    ) {
        // Keyed on view and model, the click lambda is rebuilt only when the model changes, so
        // InsurancePriceView gets the same lambda across recompositions.
        val onClick = remember(view, model) {
            { view.presenter.handleInsurancePriceClick(model) }
        }
        InsurancePriceView(
            model = model,
            onClicked = onClick,
        )
    }

    @Composable
    private fun renderInsuranceOfferViewContent(
        offer: PipOffer,
        view: MobilityItemPageView,
    ) {
        // Keyed only on view: these lambdas take the URL as an argument and do not capture the
        // offer, so a new offer keeps the same callbacks.
        val onPrimary = remember(view) {
            { url: String -> view.presenter.handleOfferClick(url, OfferActionType.INSURANCE_PRIMARY) }
        }
        val onMoreOffers = remember(view) {
            { url: String -> view.presenter.handleOfferClick(url, OfferActionType.INSURANCE_MORE_OFFERS) }
        }
        InsuranceOfferView(
            model = InsuranceOfferModel(offer, onPrimary, onMoreOffers),
        )
    }

    @Composable
    private fun renderLoanOfferViewContent(
        offer: PipOffer,
        view: MobilityItemPageView,
    ) {
        val onPrimary = remember(view) {
            { url: String -> view.presenter.handleOfferClick(url, OfferActionType.LOAN_PRIMARY) }
        }
        val onMoreOffers = remember(view) {
            { url: String -> view.presenter.handleOfferClick(url, OfferActionType.LOAN_MORE_OFFERS) }
        }
        LoanOfferView(
            model = LoanOfferModel(offer, onPrimary, onMoreOffers),
        )
    }

    @SuppressLint("RxSubscribeOnError")
    @Composable
    private fun TjmContent(actions: TjmActions, data: TjmBannerData) {
        val state = remember { mutableStateOf(false) }
        // Keeps the banner's login state in sync with the presenter
        LaunchedEffect(Unit) {
            presenter.loginState.isLoggedInObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isLoggedIn -> state.value = isLoggedIn }
                .addTo(disposables)
        }
        // When the banner leaves composition, its modal is closed too, so no sheet outlives the
        // banner.
        DisposableEffect(Unit) {
            onDispose { closeTjmModal() }
        }
        FinnTheme {
            TjmBannerContent(data, actions, this@MobilityItemPageView, state)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // discoverView is lateinit, so it must be initialised before the view is detached, or this
        // throws.
        discoverView.toRecyclerView().removeOnScrollListener(scrollListener)

        presenter.dropView()

        // Banners missing from this layout give null and are skipped.
        findViewById<ObjectPageBannerView>(R.id.bannerView)?.destroy()
        findViewById<ObjectPageBannerView>(R.id.bottomBannerView)?.destroy()
        findViewById<ObjectPageBannerView>(R.id.financeBannerView)?.destroy()
        // Only ObjectPageBannerView children of the financing container are destroyed. Other
        // children are skipped.
        findViewById<LinearLayout>(R.id.financing_2_and_3_banner_views)?.children?.forEach { child ->
            if (child is ObjectPageBannerView) child.destroy()
        }
        findViewById<ObjectPageBannerView>(R.id.banner_audience_tracking_view)?.destroy()
    }

    @SuppressLint("InflateParams")
    fun renderTjmModal(modal: Modal, onClick: (String) -> Unit) {
        // Any TJM sheet still showing is closed before a new one is built, so repeated calls leave
        // at most one sheet open.
        closeTjmModal()
        val dialog = TjmInfoBottomSheetFragment().also {
            it.bindModal(modal) { button ->
                onClick(button.url)
                // The sheet is dismissed only after the button's URL has been passed to onClick.
                it.dismiss()
            }
        }
        dialog.show(getFragmentManager(context), "TjmInfoBottomSheet")
    }

    companion object
}
