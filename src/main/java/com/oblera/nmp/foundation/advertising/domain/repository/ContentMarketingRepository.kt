package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulResponse
import okhttp3.ResponseBody

/** The content-marketing teasers: which one to show for a vertical, and its HTML. */
interface ContentMarketingRepository {
    suspend fun getContentfulSovTeaser(vertical: String): Either<Throwable, ContentfulResponse>

    suspend fun getContentfulHtmlById(
        id: String,
        vertical: String,
        darkMode: Boolean,
        landscapeMode: Boolean,
    ): Either<Throwable, ResponseBody>
}
