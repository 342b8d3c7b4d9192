/*
 * Declares the Koin dependency graph for the mobility ad-input flows: vehicle lookup, ad editing,
 * the consent and external-sales screens, the web guide, upsale, confirmation, payment, ad
 * management and eID verification. It uses three lifetimes. Singles are shared app-wide, scoped
 * presenters and repositories live as long as one fragment's Koin scope, and factories build a
 * fresh object on every request. Factories that destructure their lambda argument need the caller
 * to pass those values with parametersOf. Every network interface is registered through
 * gwRetrofitService with the named("gw") qualifier.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.imageeditor.AdInputImageRepository
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorPreferences
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorService
import com.oblera.nmp.foundation.adinput.ad.service.AdInputFeedbackService
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationTrackingService
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsService
import com.oblera.nmp.foundation.adinput.managead.net.domain.GetAdStatisticsUseCase
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleItemBuyViewModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UpsaleService
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductPresenter
import com.oblera.nmp.mobility.adinput.adeditor.MobilityAdEditorViewModel
import com.oblera.nmp.mobility.adinput.adeditor.MobilityAdInputEditorFragment
import com.oblera.nmp.mobility.adinput.adeditor.MobilityWidgetMapper
import com.oblera.nmp.mobility.adinput.confirmation.MobilityConfirmationFragment
import com.oblera.nmp.mobility.adinput.eid.data.EidVerificationRepositoryImpl
import com.oblera.nmp.mobility.adinput.eid.domain.EidVerificationRepository
import com.oblera.nmp.mobility.adinput.eid.domain.GetUserVerificationStatusUseCase
import com.oblera.nmp.mobility.adinput.eid.domain.UseCase
import com.oblera.nmp.mobility.adinput.eid.presentation.EidVerificationViewModel
import com.oblera.nmp.mobility.adinput.managead.AdManagementFragment
import com.oblera.nmp.mobility.adinput.managead.AdManagementPresenter
import com.oblera.nmp.mobility.adinput.marketsegmentselector.MobilityMarketSegmentSelectorViewModel
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdManagementNavigator
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentMethodsFragment
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentProcessingFragment
import com.oblera.nmp.mobility.adinput.product.MobilityUpsaleFragment
import com.oblera.nmp.mobility.adinput.product.productModule
import com.oblera.nmp.mobility.adinput.smidig.common.net.SmidigService
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigConsentViewModel
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.ExternalSalesOptionViewModel
import com.oblera.nmp.mobility.adinput.smidig.guide.FinnGuideUriResolver
import com.oblera.nmp.mobility.adinput.tracking.MobilityAppsFlyerTracker
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.VehicleLookupViewModel
import com.oblera.nmp.mobility.adinput.vehiclelookup.domain.VehicleLookupRepository
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataMapper
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleService
import com.oblera.nmp.mobility.tjm.shared.webview.WebViewViewModel
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.NoUriResolverImpl
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import com.oblera.nmp.realestate.adinput.MarketSegmentSelectorFragment

import no.fenrivex.android.Flavor
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.trust.core.repository.TradeReviewActionRepository
import no.fenrivex.userdata.UserProfileRepository

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.qualifier.named

/**
 * The whole graph is one module value, so loading it also loads productModule through the includes
 * call at the end.
 */
val mobilityAdInputModule =
    module {

        // The presenter is resolved only from a MarketSegmentSelectorFragment scope. Each fragment
        // scope gets one instance, and it goes away when that scope closes.
        scope<MarketSegmentSelectorFragment> {
            scopedOf(::MarketSegmentSelectorPresenter)
        }
        // The tracker is also resolvable as AdInputConfirmationTrackingService, which is how the
        // confirmation presenter below receives it through confirmationTrackingService = get().
        singleOf(::MobilityAppsFlyerTracker) bind AdInputConfirmationTrackingService::class
        singleOf(::VehicleLookupRepository)
        singleOf(::VehicleDataMapper)
        // The caller supplies the AdInType as the first parametersOf value, and Koin resolves the
        // other four arguments. As a factory, each request builds a new view model, and Koin keeps
        // no reference to it.
        factory { (adInType: AdInType) ->
            VehicleLookupViewModel(
                adInType = adInType,
                savedStateHandle = get(),
                vehicleLookupRepository = get(),
                pulseTrackerHelper = get(),
                vehicleDataMapper = get(),
            )
        }

        // The editor params passed at resolution time are this view model's only input, so no
        // other definition feeds it.
        factory { (adInputEditorParams: AdInputEditorParams) ->
            MobilityAdEditorViewModel(
                adInputEditorParams = adInputEditorParams,
            )
        }

        // viewModelOf resolves every constructor argument of SmidigConsentViewModel from Koin, so
        // each of them must be defined somewhere in the loaded modules.
        viewModelOf(::SmidigConsentViewModel)

        // params.get() takes the supplied parameter whose type matches args. If the caller passes
        // no such value, resolution fails.
        factory { params ->
            MobilityMarketSegmentSelectorViewModel(
                args = params.get(),
                pulseTrackerHelper = get(),
            )
        }
        // The String id comes positionally from parametersOf, and the two get() calls are resolved
        // by the constructor's parameter types.
        factory { (id: String) -> ExternalSalesOptionViewModel(id, get(), get()) }
        // These four service interfaces are registered with the same "gw" qualifier, so lookups
        // have to use that qualifier to find them.
        gwRetrofitService<VehicleService>(named("gw"))
        gwRetrofitService<SmidigService>(named("gw"))
        gwRetrofitService<AdInputEditorService>(named("gw"))
        gwRetrofitService<AdInputFeedbackService>(named("gw"))
        // Everything in this block is shared by one MobilityAdInputEditorFragment scope. The
        // presenter's get() calls for the image and editor repositories therefore receive the
        // scoped instances declared just above it.
        scope<MobilityAdInputEditorFragment> {
            scopedOf(::AdInputImageRepository)
            scopedOf(::AdInputEditorPreferences)
            scopedOf(::AdInputEditorRepository)
            // The presenter is built by hand rather than with scopedOf, because its
            // DialogStateContainer is created here with null instead of being resolved. Each
            // editor scope starts with its own empty container.
            scoped {
                AdInputEditorPresenter(
                    dialogStateContainer = DialogStateContainer(null),
                    state = get(),
                    context = androidContext(),
                    feedbackService = get(),
                    imageRepository = get(),
                    editorRepository = get(),
                    pulseTrackerHelper = get(),
                )
            }
            // Binding to WidgetMapper makes a request for WidgetMapper inside this scope return
            // the mobility mapper.
            scopedOf(::MobilityWidgetMapper) bind WidgetMapper::class
        }

        // This resolver is found only when it is requested with the C2X_GUIDE_RESOLVER qualifier.
        // The flavor is read on every request. The FINN flavor gets a new FinnGuideUriResolver,
        // and any other flavor gets the NoUriResolverImpl object.
        factory<UriResolver>(named("C2X_GUIDE_RESOLVER")) {
            when (Flavor.fromBuildConfig()) {
                Flavor.FINN -> FinnGuideUriResolver()
                else -> NoUriResolverImpl
            }
        }
        // The web view screens' state (WebViewFragment's, such as the guide's), made with the screen's initialUrl.
        viewModelOf(::WebViewViewModel)

        // The upsale presenter's state comes from whatever definition Koin finds for that type,
        // either in this fragment scope or in the root.
        scope<MobilityUpsaleFragment> {
            scoped {
                AdInputUpsaleProductPresenter(
                    state = get(),
                )
            }
        }

        // The presenter is one per MobilityConfirmationFragment scope. Its tracking service is the
        // app-wide tracker bound near the top of the module.
        scope<MobilityConfirmationFragment> {
            scoped {
                AdInputConfirmationPresenter(
                    state = get(),
                    paymentService = get(),
                    brazeEventTracker = get(),
                    pulseTrackerHelper = get(),
                    confirmationTrackingService = get()
                )
            }
        }
        // Each payment fragment gets its own presenter scoped to that fragment, and the two
        // presenters share no instance with each other.
        scope<MobilityPaymentProcessingFragment> {
            scopedOf(::PaymentProcessingPresenter)
        }
        scope<MobilityPaymentMethodsFragment> {
            scopedOf(::PaymentMethodsPresenter)
        }

        scope<AdManagementFragment> {
            // The navigator comes from the Android context and is cast to JetpackNavigator. The
            // cast throws ClassCastException if that context's navigator is another type.
            scoped {
                MobilityAdManagementNavigator(
                    navigator = androidContext().navigator as JetpackNavigator,
                    auth = get(),
                )
            }
            // UpsaleRepositoryImpl is registered by its concrete class with no interface binding,
            // so it is requested as get<UpsaleRepositoryImpl>(). The navigator is the scoped
            // instance defined just above in the same AdManagementFragment scope.
            scoped {
                AdManagementPresenter(
                    state = get(),
                    auth = get(),
                    managementService = get(),
                    adSummaryService = get(),
                    getAdStatisticsUseCase = get(),
                    tradeReviewActionRepository = get(),
                    salesProcessService = get(),
                    pulseTrackerHelper = get(),
                    upsaleRepository = get<UpsaleRepositoryImpl>(),
                    adManagementNavigator = get<MobilityAdManagementNavigator>(),
                    reviewManager = get(),
                    checkEidUseCase = get()
                )
            }
        }
        // The management, summary, statistics and product-sales services feed
        // AdManagementPresenter and the use case below.
        gwRetrofitService<AdManagementService>(named("gw"))
        gwRetrofitService<AdSummaryService>(named("gw"))
        gwRetrofitService<AdStatisticsService>(named("gw"))
        gwRetrofitService<ProductSalesAdInputService>(named("gw"))
        // Because these are factories, every presenter or view model that asks for one of these
        // repositories receives its own new instance.
        factoryOf(::TradeReviewActionRepository)
        factoryOf(::UpsaleRepositoryImpl)
        // The use case wraps the AdStatisticsService registered above. A new use case is built for
        // each AdManagementPresenter request.
        factory { GetAdStatisticsUseCase(adStatisticsService = get()) }
        gwRetrofitService<UpsaleService>(named("gw"))
        factory {
            UpsaleItemBuyViewModel(
                upsaleRepository = get(),
            )
        }

        singleOf(::UserProfileRepository)
        // The use case is one shared instance that can also be requested as UseCase<Unit,
        // Boolean>. Koin matches bindings by class, so the type arguments play no part in the
        // lookup.
        singleOf(::GetUserVerificationStatusUseCase) {
            bind<UseCase<Unit, Boolean>>()
        }
        viewModelOf(::EidVerificationViewModel)
        // Requests for the EidVerificationRepository interface receive this single implementation,
        // shared app-wide.
        singleOf(::EidVerificationRepositoryImpl) {
            bind<EidVerificationRepository>()
        }

        // Definitions from productModule are loaded together with this module whenever it is
        // loaded.
        includes(productModule)
    }
