/*
 * Koin module that registers the public profile and profile card view models with the processor,
 * reducer, converter and repository they depend on. Factories build a new instance on every
 * request, while the view models take some arguments from parameters the caller passes at
 * creation.
 */
package no.fenrivex.android.profile

import com.oblera.nmp.profile.card.ProfileCardViewModel
import com.oblera.nmp.profile.publicprofile.ProfileStateConverter
import com.oblera.nmp.profile.publicprofile.PublicProfileEventProcessor
import com.oblera.nmp.profile.publicprofile.PublicProfileEventProcessorImpl
import com.oblera.nmp.profile.publicprofile.UserPublicProfileViewModel
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileReducer
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileReducerImpl
import no.fenrivex.trust.model.UserRepository
import no.fenrivex.trust.service.UserProfileIdApiDataSource
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val profileModule = module {
    // Two positional dependencies come from the graph, and the named ones are the login state and
    // preferences; callers get it through the processor interface.
    factory {
        PublicProfileEventProcessorImpl(
            get(),
            get(),
            loginState = get(),
            preferences = get()
        )
    } bind PublicProfileEventProcessor::class
    // Every constructor argument is resolved from the graph.
    factoryOf(::PublicProfileReducerImpl) bind PublicProfileReducer::class
    viewModel { parameters ->
        // The user id parameter is resolved before the injected dependencies
        val userId: String = parameters.get()
        val eventProcessor: PublicProfileEventProcessor = get()
        UserPublicProfileViewModel(
            get(),
            userId,
            eventProcessor
        )
    }
    // The last two arguments come from caller-supplied parameters, not the graph.
    viewModel { parameters ->
        ProfileCardViewModel(
            get(),
            get(),
            parameters.get(),
            parameters.get()
        )
    }
    factory { ProfileStateConverter(get(), get()) }

    // Each request gets its own repository with an API data source attached.
    factory {
        UserRepository().apply {
            setDataSource(UserProfileIdApiDataSource(get()))
        }
    }
}
