package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.GalleryMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GalleryMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // No scope lookups happen, so no Koin definition needs to exist here.
        return GalleryMapper()
    }
}
