package com.oblera.nmp.recommerce.search.usecases

/** The recommerce result page's next pages, as recommerceSearchModule names them: GetSearchNextPageUseCaseImpl. */
typealias GetRecommerceSearchNextPageUseCase = GetSearchNextPageUseCaseImpl
