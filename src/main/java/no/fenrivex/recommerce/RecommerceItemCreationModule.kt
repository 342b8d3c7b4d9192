/*
 * Koin definitions for the recommerce item creation flow. Services come from gwRetrofitService
 * calls, and one AdStateManager is shared by every consumer. Navigators and use cases are
 * factories, so each injection gets a new instance. View models are built through viewModel, and
 * several take a runtime parameter that the caller must pass with parametersOf: an AdInType, a
 * Long item id or PublishChoicesKoinArgs. Every get() is resolved by type from this or another
 * loaded module, so removing a definition breaks each constructor that needs it.
 */
package no.fenrivex.recommerce

import com.oblera.nmp.foundation.adinput.product.publish.AdInputProductService
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import kotlinx.coroutines.Dispatchers
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.recommerce.adinput.eid.EiDVerificationViewModel
import no.fenrivex.recommerce.adinput.eid.service.EIDVerificationService
import no.fenrivex.recommerce.adinput.navigation.InvisibleNavigationViewModel
import no.fenrivex.recommerce.adinput.navigation.RecommerceCameraNavigatorImpl
import no.fenrivex.recommerce.adinput.product.publish.RecommercePublishChoicesViewModel
import no.fenrivex.recommerce.adinput.shipping.api.ShippingService
import no.fenrivex.recommerce.adinput.shipping.page.ShippingViewModel
import no.fenrivex.recommerce.attribute.AttributeViewModel
import no.fenrivex.recommerce.attribute.usecases.AttributePartialUpdateUseCase
import no.fenrivex.recommerce.attribute.usecases.GetSelectTypeAttributesUseCase
import no.fenrivex.recommerce.attribute.usecases.GetSelectTypeAttributesUseCaseImpl
import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.RecommerceCameraViewModel
import no.fenrivex.recommerce.camera.navigation.RecommerceCameraNavigator
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService
import no.fenrivex.recommerce.camera.usecases.CreateAdUseCase
import no.fenrivex.recommerce.camera.usecases.GetAdUseCase
import no.fenrivex.recommerce.camera.usecases.PhotoPartialUpdateUseCase
import no.fenrivex.recommerce.camera.usecases.UploadPhotoUseCase
import no.fenrivex.recommerce.category.CategoryViewModel
import no.fenrivex.recommerce.category.GetCategoryPredictionUseCase
import no.fenrivex.recommerce.navigation.ItemCreationFlowNavigator
import no.fenrivex.recommerce.navigation.ItemCreationFlowNavigatorImpl
import no.fenrivex.recommerce.photoupload.UploadPhotosViewModel
import no.fenrivex.recommerce.price.PricePartialUpdateUseCase
import no.fenrivex.recommerce.price.PriceViewModel
import no.fenrivex.recommerce.price.usecases.GetPricePredictionUseCase
import no.fenrivex.recommerce.titledescription.TitleDescriptionViewModel
import no.fenrivex.recommerce.titledescription.usecases.GetTitleAndDescriptionPredictionUseCase
import no.fenrivex.recommerce.titledescription.usecases.TitleAndDescriptionPartialUpdateUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The recommerce item creation flow: the item service, the item in progress (one for the app, as
 * the flow's steps hand it on) and the steps' use cases and view models (the AI camera's takes the item's ad type), which take the item id
 * (the photo step's view model works on the item in progress), and the eID precheck with its prompt and gate before
 * shipping, the shipping step, and the publish choices of the item's ad.
 */
val recommerceItemCreationModule = module {
    // One call per service interface; the use cases and view models below get these by type.
    gwRetrofitService<ItemCreationFlowService>()
    gwRetrofitService<EIDVerificationService>()
    gwRetrofitService<AdInputProductService>()
    gwRetrofitService<ShippingService>()
    // single: the whole Koin application gets one instance, so every step that takes it sees the
    // same state across screens.
    single { AdStateManager() }
    // Bound to the interface type only; consumers must ask for ItemCreationFlowNavigator, not the
    // Impl.
    factory<ItemCreationFlowNavigator> { ItemCreationFlowNavigatorImpl() }
    factory<RecommerceCameraNavigator> { RecommerceCameraNavigatorImpl() }
    // Each injection builds a new use case; none of them is shared between view models.
    factory { GetAdUseCase(get(), get()) }
    factory { CreateAdUseCase(get(), get()) }
    // androidContext() is the Context given when Koin starts; it fails if Koin was started without
    // one.
    factory { UploadPhotoUseCase(androidContext(), get(), get()) }
    factory { PhotoPartialUpdateUseCase(get(), get(), get()) }
    factory { GetCategoryPredictionUseCase(get()) }
    // Registered under the interface only, so asking for GetSelectTypeAttributesUseCaseImpl does
    // not resolve.
    factory<GetSelectTypeAttributesUseCase> { GetSelectTypeAttributesUseCaseImpl(get(), get()) }
    factory { AttributePartialUpdateUseCase(get(), get(), get()) }
    factory { GetTitleAndDescriptionPredictionUseCase(get(), get()) }
    factory { TitleAndDescriptionPartialUpdateUseCase(get(), get(), get()) }
    factory { GetPricePredictionUseCase(get(), get()) }
    factory { PricePartialUpdateUseCase(get(), get(), get()) }
    // The caller must pass the ad type, e.g. parametersOf(adType), or the view model cannot be
    // created.
    viewModel { (adType: AdInType) -> RecommerceCameraViewModel(adType, get(), get(), get(), get(), get()) }
    viewModel { UploadPhotosViewModel(get(), get(), get(), get(), get(), get()) }
    // The item id must be passed as a Long, as the first parameter.
    viewModel { (itemId: Long) -> CategoryViewModel(itemId, get(), get(), get(), get(), get()) }
    viewModel { (itemId: Long) -> AttributeViewModel(itemId, get(), get(), get(), get(), get(), get()) }
    viewModel { (itemId: Long) -> TitleDescriptionViewModel(itemId, get(), get(), get(), get()) }
    viewModel { (itemId: Long) -> PriceViewModel(itemId, get(), get(), get()) }
    // The dispatcher is fixed to Dispatchers.IO here instead of being resolved through get().
    viewModel { EiDVerificationViewModel(get(), get(), Dispatchers.IO) }
    viewModel { InvisibleNavigationViewModel(get(), get(), Dispatchers.IO) }
    viewModel { ShippingViewModel(get(), get(), get()) }
    // Built from the PublishChoicesKoinArgs the caller passes, plus one resolved dependency.
    viewModel { (args: PublishChoicesKoinArgs) -> RecommercePublishChoicesViewModel(args, get()) }
}
