/*
 * Koin bindings for the explorer: the service comes from the gateway Retrofit helper, the
 * repository is rebuilt for each injection, and the view model receives that repository through
 * its constructor.
 */
package com.oblera.nmp.categoriesexplorer.ui

import com.oblera.nmp.categoriesexplorer.data.CategoriesExplorerRepository
import com.oblera.nmp.categoriesexplorer.data.service.CategoriesExplorerService
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val categoriesExplorerModule = module {
    gwRetrofitService<CategoriesExplorerService>()
    factoryOf(::CategoriesExplorerRepository)
    viewModelOf(::CategoriesExplorerViewModel)
}
