package no.fenrivex.android.profile

import com.oblera.nmp.profile.card.ProfileCardViewModel
import com.oblera.nmp.profile.publicprofile.ProfileStateConverter
import com.oblera.nmp.profile.publicprofile.PublicProfileEventProcessor
import com.oblera.nmp.profile.publicprofile.PublicProfileEventProcessorImpl
import com.oblera.nmp.profile.publicprofile.UserPublicProfileViewModel
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileReducer
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileReducerImpl
import no.fenrivex.trustcomponent.utils.TrustDateFormatter
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The public profile's and the seller card's definitions of profileModule, word for word; profileModule (left out until
 * the user repository is in) replaces it. The date formatter that the
 * converter takes is bound here too, as nothing else binds it.
 */
val profileJoinedModule = module {
    factory {
        PublicProfileEventProcessorImpl(
            get(),
            get(),
            loginState = get(),
            preferences = get()
        )
    } bind PublicProfileEventProcessor::class
    factoryOf(::PublicProfileReducerImpl) bind PublicProfileReducer::class
    viewModel { parameters ->
        val userId: String = parameters.get()
        val eventProcessor: PublicProfileEventProcessor = get()
        UserPublicProfileViewModel(
            get(),
            userId,
            eventProcessor
        )
    }
    viewModel { parameters ->
        ProfileCardViewModel(
            get(),
            get(),
            parameters.get(),
            parameters.get()
        )
    }
    factory { ProfileStateConverter(get(), get()) }
    factory { TrustDateFormatter(androidContext()) }
}
