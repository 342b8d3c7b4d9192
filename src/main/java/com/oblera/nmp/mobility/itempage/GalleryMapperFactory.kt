/*
 * Koin definition function that returns a fresh GalleryMapper per invocation, with no lookups in
 * the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.GalleryMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GalleryMapperFactory : (Scope, ParametersHolder) -> GalleryMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): GalleryMapper {
        return GalleryMapper()
    }
}
