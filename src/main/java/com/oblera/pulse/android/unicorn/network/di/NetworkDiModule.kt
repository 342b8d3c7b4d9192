/*
 * Wires the viewer's network objects: converters that turn REST responses into domain models, and
 * the event validation service built on the Retrofit module. Each object sits behind a singleton
 * provider, so it is built on its first read and the same instance is returned afterwards. The
 * validation service takes its converter from this module's Converters, so the service and any
 * other reader share one converter instance.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.domain.usecase.PulseEventValidationProvider
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse
import com.oblera.pulse.android.unicorn.network.rest.service.PulseEventValidationService

/**
 * The viewer's network graph: response converters and the validation service over Retrofit.
 */
internal class NetworkDiModule {

    /**
     * Private to this module; within it, only the validation service reads the Retrofit
     * interfaces.
     */
    private val retrofit = RetrofitDiModule()
    val converters = Converters()
    val services = Services()

    /**
     * Each getter defers to its provider, so reading a converter builds it only once.
     */
    inner class Converters {
        private val eventResponseConverterProvider: SingletonProvider<ResponseConverter<PulseEventResponse, List<PulseEvent>>> =
            EventResponseConverterProvider()
        private val validationResponseConverterProvider: SingletonProvider<ResponseConverter<PulseEventValidationResponse, PulseEventValidation>> =
            PulseEventValidationResponseConverterProvider()

        val eventResponseConverter: ResponseConverter<PulseEventResponse, List<PulseEvent>>
            get() = eventResponseConverterProvider.get()
        val pulseEventValidationResponseConverter: ResponseConverter<PulseEventValidationResponse, PulseEventValidation>
            get() = validationResponseConverterProvider.get()
    }

    inner class Services {
        /**
         * Runs on the first read of pulseEventValidationService. It combines the Retrofit
         * validation interface with the shared validation response converter, and both are already
         * built or are built lazily here.
         */
        private val pulseEventValidationServiceProvider = object : SingletonService<PulseEventValidationProvider>() {
            override fun create(): PulseEventValidationProvider = PulseEventValidationService(
                retrofit.getPulseEventValidationRetrofitService(),
                converters.pulseEventValidationResponseConverter
            )
        }

        /**
         * Every read returns the same service instance.
         */
        val pulseEventValidationService: PulseEventValidationProvider
            get() = pulseEventValidationServiceProvider.get()
    }
}
