package com.oblera.nmp.mobility.search.usecases

import no.ralrizo.search.SearchKey

/** The motor promotion (check and sell your car) belongs to the used-car search's first page. */
class GetMotorPromoEnabledUseCase {
    operator fun invoke(searchKey: SearchKey?): Boolean = searchKey == SearchKey.SEARCH_ID_CAR_USED
}
