package com.oblera.nmp.recommerce.search.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesService
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSuggestionsConverter

/** The items related to a search, as recommerceSearchModule builds it; nothing calls it yet. */
interface GetRelatedItemsUseCase

@Suppress("unused", "UNUSED_PARAMETER")
class GetRelatedItemsUseCaseImpl(
    relatedSearchesService: RelatedSearchesService,
    relatedSuggestionsConverter: RelatedSuggestionsConverter,
    nmpLogWrapper: NmpLogWrapper,
) : GetRelatedItemsUseCase
