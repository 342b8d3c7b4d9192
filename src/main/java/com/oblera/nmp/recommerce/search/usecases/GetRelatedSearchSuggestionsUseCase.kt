package com.oblera.nmp.recommerce.search.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesService
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSuggestionsConverter

/** The related searches of a search, as recommerceSearchModule builds it; nothing calls it yet. */
interface GetRelatedSearchSuggestionsUseCase

@Suppress("unused", "UNUSED_PARAMETER")
class GetRelatedSearchSuggestionsUseCaseImpl(
    relatedSearchesService: RelatedSearchesService,
    relatedSuggestionsConverter: RelatedSuggestionsConverter,
    nmpLogWrapper: NmpLogWrapper,
) : GetRelatedSearchSuggestionsUseCase
