package com.oblera.nmp.mobility.adinput.product

import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import com.oblera.nmp.mobility.adinput.product.choice.ProductPackagesViewModel
import com.oblera.nmp.mobility.adinput.product.choice.domain.GetProductPackagesUseCase
import com.oblera.nmp.mobility.adinput.product.data.ProductRepositoryImpl
import com.oblera.nmp.mobility.adinput.product.domain.ProductRepository
import com.oblera.nmp.mobility.adinput.product.summary.ProductSummaryViewModel
import com.oblera.nmp.mobility.adinput.product.summary.domain.OrderUseCase
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * The vehicle ad's product packages and their order, which mobilityAdInputModule includes: the packages' and the
 * summary's view models, their use cases and the repository over ProductSalesAdInputService (a service of that module).
 */
val productModule = module {
    single<ProductRepository> { ProductRepositoryImpl(get()) }
    factoryOf(::GetProductPackagesUseCase)
    factoryOf(::OrderUseCase)
    viewModel { (args: PublishChoicesKoinArgs) -> ProductPackagesViewModel(args, get()) }
    viewModelOf(::ProductSummaryViewModel)
}
