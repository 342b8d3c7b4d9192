/*
 * Shares one HTTP logging interceptor, built by HttpInterceptorFactory on the first get and reused
 * afterwards; SingletonService synchronises get, so concurrent callers share one instance.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.network.di.factory.HttpInterceptorFactory

import okhttp3.logging.HttpLoggingInterceptor

internal class HttpInterceptorProvider : SingletonService<HttpLoggingInterceptor>() {
    override fun create(): HttpLoggingInterceptor = HttpInterceptorFactory.createLoggingInterceptor()
}
