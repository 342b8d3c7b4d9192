/*
 * Loads a content marketing HTML ad in two repository steps: fetch the teaser list for the
 * vertical, then fetch the HTML for the first entry's id with the dark and landscape flags. A
 * repository failure is returned unchanged. Null data, an empty list, an empty url or a null HTML
 * body each become a Left with its own message. On success the HTML text and its entry are
 * returned together.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulData
import com.oblera.nmp.foundation.advertising.domain.repository.ContentMarketingRepository
import no.fenrivex.android.track.pulse.event.PulseVertical

public class ContentMarketingPageUseCase(
    private val contentMarketingRepository: ContentMarketingRepository,
) {
    public suspend operator fun invoke(
        pulseVertical: PulseVertical,
        darkMode: Boolean,
        landscapeMode: Boolean,
    ): Either<Throwable, ContentMarketingData> {
        // The teaser call has to succeed first, because its first entry supplies the id for the
        // HTML request.
        return when (val sovTeaserResult = contentMarketingRepository.getContentfulSovTeaser(vertical = pulseVertical.vertical)) {
            is Either.Left -> {
                sovTeaserResult
            }

            is Either.Right -> {
                val contentfulResult = sovTeaserResult.value

                // A Right holding null and a result whose data is null both end here as a Left.
                val contentfulData =
                    contentfulResult?.data ?: return Either.Left(Exception("Failed to load Content marketing HTML ad: data is null"))

                handleSuccessResponse(
                    contentfulData,
                    pulseVertical,
                    darkMode,
                    landscapeMode,
                )
            }
        }
    }

    private suspend fun handleSuccessResponse(
        contentfulData: List<ContentfulData>,
        pulseVertical: PulseVertical,
        darkMode: Boolean,
        landscapeMode: Boolean,
    ): Either<Throwable, ContentMarketingData> {
        // Only the first entry is used; any later entries are ignored.
        val contentfulDataById = contentfulData.firstOrNull() ?: return Either.Left(Exception("Failed to load Content marketing HTML ad: data is empty"))
        // An entry with an empty url is rejected before any HTML request is made, although only
        // its id goes into that request.
        if (contentfulDataById.url.isEmpty()) {
            return Either.Left(Exception("Failed to load Content marketing HTML ad: url is empty"))
        }
        return when (
            val htmlResult =
                contentMarketingRepository.getContentfulHtmlById(
                    id = contentfulDataById.id,
                    vertical = pulseVertical.vertical,
                    darkMode = darkMode,
                    landscapeMode = landscapeMode,
                )
        ) {
            is Either.Left -> {
                htmlResult
            }

            is Either.Right -> {
                // The body is read into a String here.
                val htmlData = htmlResult.value?.string() ?: return Either.Left(Exception("Failed to load Content marketing HTML ad: htmlData is null"))

                Either.Right(ContentMarketingData(htmlData, contentfulDataById))
            }
        }
    }

    public companion object
}
