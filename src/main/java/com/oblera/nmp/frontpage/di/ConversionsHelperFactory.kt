/*
 * Creates a fresh ConversionsHelper on every call, using neither the scope nor the passed
 * parameters.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.ConversionsHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConversionsHelperFactory : Function2<Scope, ParametersHolder, Any> by { _, _ ->
    ConversionsHelper()
}
