/*
 * Forwards each content marketing request to ContentMarketingService and returns the service's
 * Either as it is, with no mapping, retry or caching.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulResponse
import com.oblera.nmp.foundation.advertising.data.service.ContentMarketingService
import okhttp3.ResponseBody

class ContentMarketingRepositoryImpl(
    private val contentMarketingService: ContentMarketingService
) : ContentMarketingRepository {

    /**
     * Only the vertical is passed on. Any failure is whatever Left the service gives back.
     */
    override suspend fun getContentfulSovTeaser(
        vertical: String
    ): Either<Throwable, ContentfulResponse> = contentMarketingService.getContentfulSovTeaser(vertical = vertical)

    /**
     * The id, vertical and both mode flags are passed by name without change. The raw ResponseBody
     * comes back unread.
     */
    override suspend fun getContentfulHtmlById(
        id: String,
        vertical: String,
        darkMode: Boolean,
        landscapeMode: Boolean
    ): Either<Throwable, ResponseBody> = contentMarketingService.getContentfulHtmlById(
        id = id,
        vertical = vertical,
        darkMode = darkMode,
        landscapeMode = landscapeMode
    )
}
