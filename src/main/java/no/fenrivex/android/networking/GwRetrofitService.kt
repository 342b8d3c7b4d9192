package no.fenrivex.android.networking

import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import retrofit2.Retrofit

/** Binds the Retrofit service [T] made on the "gw" Retrofit (or the one [retrofit] names). */
inline fun <reified T : Any> Module.gwRetrofitService(retrofit: Qualifier = named("gw")) {
    single<T> { get<Retrofit>(retrofit).create(T::class.java) }
}
