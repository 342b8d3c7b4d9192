/*
 * Registers the trust feature's Koin bindings: the feedback Retrofit service, a resource provider,
 * date formatters and the ViewModels for feedback input, summary and public feedback. Plain
 * factories build a new instance on every resolution, so each ViewModel gets fresh service and
 * formatter objects. The module also resolves user preferences, a tracker helper and LoginState
 * from the graph.
 */
package no.fenrivex.trustcomponent.component.koin

import android.content.Context
import no.fenrivex.android.Flavor
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.authdata.LoginState
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.trustcomponent.api.TrustService
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputRepositoryImpl
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputViewModel
import no.fenrivex.trustcomponent.ui.publicfeedback.PublicFeedbackViewModel
import no.fenrivex.trustcomponent.ui.summary.TrustSummaryViewModel
import no.fenrivex.trustcomponent.utils.TrustDateFormatter
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val trustComponentModule = module {

    factory<ResourceProvider> { resourceProviderOf(get<Context>()) }

    // Resolution fails if no Retrofit is bound under the trust qualifier; an unqualified Retrofit
    // is never used here.
    factory<TrustService> {
        get<Retrofit>(named("trust")).create(TrustService::class.java)
    }

    factory<NmpDateFormatter> {
        // The flavor is fixed to the one mapped from tori, whatever flavor the build itself has.
        NmpDateFormatter(
            flavor = Flavor.map("tori"),
            resources = androidContext().resources
        )
    }

    factory {
        TrustDateFormatter(get())
    }

    // The caller must supply the trade id as a String parameter when requesting this ViewModel, or
    // resolution fails.
    viewModel { parameters ->
        val feedbackInputRepository = FeedbackInputRepositoryImpl(get())
        // The repository is built inline rather than bound, so each ViewModel instance gets its
        // own repository.
        FeedbackInputViewModel(
            feedbackInputRepository = feedbackInputRepository,
            userPreferences = get(),
            tradeId = parameters.get<String>(),
            pulseTrackerHelper = get(),
            loginState = get<LoginState>()
        )
    }

    // Both arguments are resolved from the graph by the constructor's parameter types.
    viewModel { TrustSummaryViewModel(get(), get()) }

    viewModel { PublicFeedbackViewModel(get()) }
}
