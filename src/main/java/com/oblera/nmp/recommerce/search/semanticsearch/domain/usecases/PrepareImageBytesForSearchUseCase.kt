package com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases

import android.net.Uri
import com.oblera.nmp.recommerce.search.util.ImageProcessor

/** Turns a picked photo into the bytes the AI search sends (null when it can't be read), as recommerceSearchModule builds it. */
interface PrepareImageBytesForSearchUseCase {
    suspend operator fun invoke(uri: Uri): ByteArray?
}

class PrepareImageBytesForSearchUseCaseImpl(private val imageProcessor: ImageProcessor) : PrepareImageBytesForSearchUseCase {
    override suspend fun invoke(uri: Uri): ByteArray? = imageProcessor.toSearchJpeg(uri)
}
