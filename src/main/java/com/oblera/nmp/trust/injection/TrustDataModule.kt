/*
 * Koin module that wires the trust feature's network stack and the types built on it. Four
 * services come from the shared "gw" Retrofit. A separate "trust" OkHttp client adds token auth, a
 * client-id header and a 30-second call timeout, and a "trust" Retrofit sits on top of it.
 * Repositories, the feedback input tracker, the view model and the legacy HTTP client adapter are
 * then built from these services.
 */
package com.oblera.nmp.trust.injection

import com.oblera.nmp.trust.feedback.FeedbackRepositoryImpl
import com.oblera.nmp.trust.profile.ProfileRepositoryImpl
import com.oblera.nmp.trust.service.ClientIdInterceptor
import com.oblera.nmp.trust.service.FeedbackService
import com.oblera.nmp.trust.service.FeedbackServiceV2
import com.oblera.nmp.trust.service.ProfileOrcService
import com.oblera.nmp.trust.service.ProfileService
import com.oblera.nmp.trust.service.ReviewRunwayService
import com.oblera.nmp.trust.service.auth.TrustApiAuthenticator
import com.oblera.nmp.trust.service.auth.TrustAuthInterceptor
import com.oblera.nmp.trust.service.auth.TrustTokenProvider
import com.oblera.nmp.trust.service.auth.TrustTokenProviderImpl
import com.skydoves.retrofit.adapters.arrow.EitherCallAdapterFactory
import com.oblera.nmp.trust.feedback.FeedbackRepository
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputRepository
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputRepositoryImpl
import com.talvimex.profile.model.ProfileRepository
import no.fenrivex.android.AppEnvironment
import no.fenrivex.authdata.LoginState
import no.fenrivex.json.JsonUtils
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.trust.feature.feedback.input.ui.FeedbackInputTrackerImpl
import no.fenrivex.trust.feature.feedback.input.ui.FeedbackInputViewModel
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputTracker
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import no.fenrivex.trust.service.http.HttpClient
import no.fenrivex.trust.service.http.OkHttp3HttpClient
import no.fenrivex.trustcomponent.utils.TrustDateFormatter
import org.koin.android.ext.koin.androidContext

val trustDataModule = module {
    // Each of these resolves the Retrofit registered under named("gw") in another module, so Koin
    // throws on first use if that qualifier is missing.
    single { get<Retrofit>(named("gw")).create(ReviewRunwayService::class.java) }
    single { get<Retrofit>(named("gw")).create(ProfileOrcService::class.java) }
    single { get<Retrofit>(named("gw")).create(ProfileService::class.java) }
    single { get<Retrofit>(named("gw")).create(FeedbackServiceV2::class.java) }

    // A factory, so every injection gets a fresh repository over the singleton services.
    factory<ProfileRepository> {
        ProfileRepositoryImpl(
            get<ProfileOrcService>(),
            get<ProfileService>(),
            get<FeedbackServiceV2>(),
            get<SearchQuestService>()
        )
    }

    // OkHttp runs the auth interceptor before the client-id interceptor, in the order they are
    // added. The authenticator is only consulted when a response asks for authentication. The call
    // timeout spans the whole call, including any retry the authenticator triggers.
    single(named("trust")) {
        OkHttpClient.Builder().apply {
            addInterceptor(get<TrustAuthInterceptor>())
            authenticator(get<TrustApiAuthenticator>())
            addInterceptor(ClientIdInterceptor())
            callTimeout(30000, TimeUnit.MILLISECONDS)
        }.build()
    }
    // The token provider talks through ReviewRunwayService, which is built on the "gw" Retrofit
    // and not on this "trust" client.
    single<TrustTokenProvider> { TrustTokenProviderImpl(get<ReviewRunwayService>(), get<LoginState>()) }
    single { TrustAuthInterceptor(get()) }
    single { TrustApiAuthenticator(get(), get()) }

    // A factory, so each lookup builds a new Retrofit, but all of them share the singleton "trust"
    // OkHttpClient and its connection pool. The Either adapter lets service methods return Either
    // values instead of throwing.
    factory(named("trust")) {
        Retrofit.Builder()
            .addConverterFactory(JacksonConverterFactory.create(JsonUtils.getObjectMapperWithBaseConfig()))
            .addCallAdapterFactory(EitherCallAdapterFactory.create()).apply {
                client(get<OkHttpClient>(named("trust")))
                baseUrl(AppEnvironment.gwServer)
            }.build()
    }

    // Built on the "trust" Retrofit, so its requests carry the auth and client-id interceptors,
    // unlike the four "gw" services.
    factory<FeedbackService> { get<Retrofit>(named("trust")).create(FeedbackService::class.java) }
    factory<FeedbackRepository> {
        FeedbackRepositoryImpl(
            get(), get()
        )
    }

    // Questions, answers and summaries go through the trust component's TrustService (trustComponentModule).
    factory<FeedbackInputRepository> { FeedbackInputRepositoryImpl(get()) }

    // The review-a-trade screen: the user's token for the form, and its step tracking.
    factory<FeedbackInputTracker> { FeedbackInputTrackerImpl(get()) }
    viewModelOf(::FeedbackInputViewModel)

    // The legacy trust SDK's HTTP client (the profile loader's user repository) over the gateway's signed client, and
    // the review dates' formatter that the public profile's converter takes.
    single<HttpClient> { OkHttp3HttpClient(get<Retrofit>(named("gw")).callFactory() as OkHttpClient) }
    // A factory, so each injection gets a new formatter built from the Android context that Koin
    // was started with.
    factory { TrustDateFormatter(androidContext()) }
}
