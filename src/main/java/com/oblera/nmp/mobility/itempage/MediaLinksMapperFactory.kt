/*
 * Koin definition that hands the scope's Context to a new MediaLinksMapper; the parameters holder
 * is not read.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context

import com.oblera.nmp.mobility.itempage.models.mappers.MediaLinksMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaLinksMapperFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        val context = scope.get<Context>()
        return MediaLinksMapper(context)
    }
}
