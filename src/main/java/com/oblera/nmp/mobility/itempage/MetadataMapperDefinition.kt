/*
 * Gives Koin a MetadataMapper built around the Context that the scope resolves, with a fresh
 * instance on every invoke.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.MetadataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MetadataMapperDefinition : Function2<Scope, ParametersHolder, MetadataMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MetadataMapper {
        // Lookup by type; it throws when Context is not registered for this scope.
        val applicationContext: Context = scope.get(Context::class)
        return MetadataMapper(applicationContext)
    }
}
