/*
 * Builds a MediaLinksMapper for Koin injection, taking its Context from the resolving scope and
 * returning a new object each call.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.MediaLinksMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaLinksMapperDefinition : Function2<Scope, ParametersHolder, MediaLinksMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MediaLinksMapper {
        // Koin throws here when the scope has no Context binding.
        val applicationContext: Context = scope.get(Context::class)
        return MediaLinksMapper(applicationContext)
    }
}
