/*
 * Wires the pro-account sign-in into Koin, and each get() is resolved by its parameter's type. The
 * token store, the token repository and the account manager are singles, so each has one shared
 * instance. The mappers, the remote data source, the configuration repository and the use cases
 * are factories, so each injection makes a new object.
 */
package com.talvimex.recommerce.pro.login.di

import com.talvimex.recommerce.pro.login.auth.RecommerceProAccountManager
import com.talvimex.recommerce.pro.login.data.api.RecommerceProLoginService
import com.talvimex.recommerce.pro.login.data.datasources.TokenLocalDataSource
import com.talvimex.recommerce.pro.login.data.datasources.TokenRemoteDataSource
import com.talvimex.recommerce.pro.login.data.mappers.OpenIdConfigurationMapper
import com.talvimex.recommerce.pro.login.data.mappers.OpenIdConfigurationMapperImpl
import com.talvimex.recommerce.pro.login.data.mappers.TokenResponseMapper
import com.talvimex.recommerce.pro.login.data.mappers.TokenResponseMapperImpl
import com.talvimex.recommerce.pro.login.data.repositories.AuthConfigurationRepositoryImpl
import com.talvimex.recommerce.pro.login.data.repositories.TokenRepositoryImpl
import com.talvimex.recommerce.pro.login.domain.repositories.AuthConfigurationRepository
import com.talvimex.recommerce.pro.login.domain.repositories.TokenRepository
import com.talvimex.recommerce.pro.login.domain.usecases.GetAuthorityUrlUseCase
import com.talvimex.recommerce.pro.login.domain.usecases.GetAuthorityUrlUseCaseImpl
import com.talvimex.recommerce.pro.login.domain.usecases.GetOpenIdConfigurationUseCase
import com.talvimex.recommerce.pro.login.domain.usecases.GetOpenIdConfigurationUseCaseImpl
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The pro-account sign-in: its service, token store and the account manager its redirect activity uses. */
val recommerceProLoginModule = module {
    gwRetrofitService<RecommerceProLoginService>()
    factory<OpenIdConfigurationMapper> { OpenIdConfigurationMapperImpl() }
    factory<TokenResponseMapper> { TokenResponseMapperImpl() }
    // androidContext() needs Koin to have been started with an Android context. Being single, this
    // one instance handles both the pending sign-in and the tokens.
    single { TokenLocalDataSource(androidContext()) }
    factory { TokenRemoteDataSource(get(), get()) }
    // Being single, this repository is the same instance the manager gets and any other caller
    // gets.
    single<TokenRepository> { TokenRepositoryImpl(get(), get()) }
    factory<AuthConfigurationRepository> { AuthConfigurationRepositoryImpl(get(), get()) }
    factory<GetAuthorityUrlUseCase> { GetAuthorityUrlUseCaseImpl(get()) }
    factory<GetOpenIdConfigurationUseCase> { GetOpenIdConfigurationUseCaseImpl(get()) }
    // The scope parameter keeps its default, so this single instance owns one IO coroutine scope
    // for every token exchange it launches.
    single { RecommerceProAccountManager(get(), get(), get(), get()) }
}
