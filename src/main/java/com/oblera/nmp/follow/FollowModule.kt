package com.oblera.nmp.follow

import com.oblera.nmp.follow.data.FollowRepositoryImpl
import com.oblera.nmp.follow.data.FollowUserTransformer
import com.oblera.nmp.follow.data.network.FollowService
import com.oblera.nmp.follow.model.FollowRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** Following users: the profile service's follow endpoints on the "gw" Retrofit. */
val followModule = module {
    single { get<Retrofit>(named("gw")).create(FollowService::class.java) }
    factory { FollowUserTransformer(androidContext().getString(no.fenrivex.trust.R.string.trust_anonymous_user)) }
    factory<FollowRepository> { FollowRepositoryImpl(get(), get()) }
}
