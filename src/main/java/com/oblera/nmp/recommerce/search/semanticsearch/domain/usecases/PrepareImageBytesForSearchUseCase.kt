package com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases

import com.oblera.nmp.recommerce.search.util.ImageProcessor

/** Turns a photo into the bytes the AI search sends, as recommerceSearchModule builds it; nothing calls it yet. */
interface PrepareImageBytesForSearchUseCase

@Suppress("unused", "UNUSED_PARAMETER")
class PrepareImageBytesForSearchUseCaseImpl(imageProcessor: ImageProcessor) : PrepareImageBytesForSearchUseCase
