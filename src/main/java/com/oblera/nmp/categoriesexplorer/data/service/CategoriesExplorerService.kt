/*
 * Declares the single GET for the category tree, yielding either the failure's throwable or the
 * decoded tree for the repository to fold.
 */
package com.oblera.nmp.categoriesexplorer.data.service

import arrow.core.Either
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoriesExplorerDtoV2
import retrofit2.http.GET
import retrofit2.http.Headers

interface CategoriesExplorerService {
    @GET("categories-explorer/v2")
    @Headers("FINN-GW-SERVICE: MARKETPLACE-NAV-BAR")
    suspend fun getCategoriesExplorer(): Either<Throwable, CategoriesExplorerDtoV2>
}
