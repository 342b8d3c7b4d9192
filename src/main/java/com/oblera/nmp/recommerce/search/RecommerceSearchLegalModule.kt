package com.oblera.nmp.recommerce.search

import org.koin.dsl.module

/**
 * The recommerce search legal text's provider, through its first-commit definition. It stands beside
 * recommerceSearchModule, which binds the same provider but is not yet in the build (see build/left-out.txt).
 */
val recommerceSearchLegalModule = module {
    factory(definition = RecommerceSearchLegalTextProviderDefinition)
}
