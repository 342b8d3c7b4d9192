/*
 * Declares a Koin module that wires the private feedback pieces. Each implementation is registered
 * as a factory bound to its interface, so code that asks for the interface gets a fresh
 * implementation.
 */
package no.fenrivex.trust

import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackConverter
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackConverterImpl
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackEventProcessor
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackEventProcessorImpl
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackReducer
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackReducerImpl
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackViewModel
import no.fenrivex.trustcomponent.utils.TrustDateFormatter
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val trustModule = module {
    // factoryOf fills the constructor's parameters from the Koin graph and builds a new instance
    // on every request.
    factoryOf(::PrivateFeedbackReducerImpl) bind PrivateFeedbackReducer::class
    factoryOf(::PrivateFeedbackEventProcessorImpl) bind PrivateFeedbackEventProcessor::class
    factoryOf(::PrivateFeedbackConverterImpl) bind PrivateFeedbackConverter::class
    // With no bind, this is injectable only by its concrete type.
    factoryOf(::TrustDateFormatter)
    viewModelOf(::PrivateFeedbackViewModel)
}
