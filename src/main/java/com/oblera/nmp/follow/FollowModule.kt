/*
 * Koin bindings for following users. The follow service is created once from the Retrofit
 * qualified "gw". The transformer, repository and event processor are factories, made anew for
 * each injection. The page's view model gets the event processor and the signed-in user's id.
 */
package com.oblera.nmp.follow

import com.oblera.nmp.follow.data.FollowRepositoryImpl
import com.oblera.nmp.follow.data.FollowUserTransformer
import com.oblera.nmp.follow.data.network.FollowService
import com.oblera.nmp.follow.model.FollowRepository
import com.oblera.nmp.follow.page.FollowPageEventProcessor
import com.oblera.nmp.follow.page.FollowPageEventProcessorImpl
import com.oblera.nmp.follow.page.FollowPageViewModel
import no.fenrivex.authdata.SpidInfo
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** Following users: the profile service's follow endpoints on the "gw" Retrofit, and the following page. */
val followModule = module {
    // A single, so every repository the factory below makes shares this one service instance.
    single { get<Retrofit>(named("gw")).create(FollowService::class.java) }
    factory { FollowUserTransformer(androidContext().getString(no.fenrivex.trust.R.string.trust_anonymous_user)) }
    factory<FollowRepository> { FollowRepositoryImpl(get(), get()) }
    factory<FollowPageEventProcessor> { FollowPageEventProcessorImpl(get()) }
    // The user id is null when the user is logged out, even if an id is present, and null when a
    // logged-in user has no id.
    viewModel { FollowPageViewModel(get(), get<SpidInfo>().takeIf { it.isLoggedIn }?.finnUserId?.toString()) }
}
