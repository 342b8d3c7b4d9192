package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.ConversionsHelper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsBadgeDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsImageDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsTrackingDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.Badge
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.ItemCardStyle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.PulseTracking
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationIllustration
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationImage
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationLogo
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.defaultItemCardStyle
import java.io.IOException
import retrofit2.HttpException

private const val TAG = "RecommendationConverters"

class RecommendationItemStyleConverter(private val logger: NmpLogWrapper) {
    /** A missing style gives the default; an unknown one is logged and also gives the default. */
    fun convert(style: String?): ItemCardStyle {
        if (style.isNullOrBlank()) return defaultItemCardStyle
        return ItemCardStyle.entries.firstOrNull { it.name.equals(style, ignoreCase = true) } ?: run {
            logger.e(TAG, Exception("RecommendationItemStyleConverter::unknown style \"$style\""))
            defaultItemCardStyle
        }
    }
}

class RecommendationTitleConverter(private val logger: NmpLogWrapper) {
    /** The trimmed title; a blank one is logged and gives null, so the item is skipped. */
    fun convert(title: String?): String? = title?.trim()?.takeIf { it.isNotEmpty() } ?: run {
        logger.e(TAG, Exception("RecommendationTitleConverter::missing title"))
        null
    }
}

class RecommendationUrlConverter(
    private val conversionsHelper: ConversionsHelper,
    private val logger: NmpLogWrapper,
) {
    fun convert(url: String?): String? = conversionsHelper.toAbsoluteUrl(url) ?: run {
        logger.e(TAG, Exception("RecommendationUrlConverter::missing url"))
        null
    }
}

class RecommendationAdIdConverter(private val logger: NmpLogWrapper) {
    fun convert(id: String?): Long? = id?.toLongOrNull() ?: run {
        logger.e(TAG, Exception("RecommendationAdIdConverter::invalid ad id \"$id\""))
        null
    }
}

class RecommendationsImageConverter(
    private val conversionsHelper: ConversionsHelper,
    private val logger: NmpLogWrapper,
) {
    /** A logo is shown whole inside a border; anything else is a photo. An image without url gives null. */
    fun convert(dto: RecommendationsImageDto?): RecommendationIllustration? {
        val url = conversionsHelper.toAbsoluteUrl(dto?.url) ?: run {
            logger.e(TAG, Exception("RecommendationsImageConverter::missing image url"))
            return null
        }
        return if (dto?.type.equals("logo", ignoreCase = true)) {
            RecommendationLogo(url, dto?.description)
        } else {
            RecommendationImage(url, dto?.description)
        }
    }
}

class RecommendationsBadgeConverter(private val logger: NmpLogWrapper) {
    /** A badge needs a label; an unknown style falls back to NEUTRAL. */
    fun convert(dto: RecommendationsBadgeDto?): Badge? {
        val label = dto?.label?.takeIf { it.isNotBlank() } ?: return null
        val style = RecommendationsBadgeStyle.entries.firstOrNull { it.name.equals(dto.style, ignoreCase = true) }
            ?: run {
                if (dto.style != null) logger.e(TAG, Exception("RecommendationsBadgeConverter::unknown style \"${dto.style}\""))
                RecommendationsBadgeStyle.NEUTRAL
            }
        return Badge(label = label, style = style, iconWarpName = dto.icon)
    }
}

class RecommendationsTrackingConverter {
    /**
     * The pulse list holds the item's events; the one whose "type" is View is sent when the card
     * shows, the Click one when it is tapped.
     */
    fun convert(dto: RecommendationsTrackingDto?): PulseTracking? {
        val events = dto?.pulse?.recommendation?.filterNotNull().orEmpty()
        if (events.isEmpty()) return null
        fun byType(type: String) = events.firstOrNull { (it["@type"] as? String).equals(type, ignoreCase = true) }
        return PulseTracking(click = byType("Click"), view = byType("View"))
    }
}

class RecommendationsErrorsConverter {
    /** A one-line description of a failed call, for the logs. */
    fun toErrorDetails(throwable: Throwable): String = when (throwable) {
        is HttpException -> "HTTP ${throwable.code()} ${throwable.message()}"
        is IOException -> "IO ${throwable::class.java.simpleName}: ${throwable.message}"
        else -> "${throwable::class.java.simpleName}: ${throwable.message}"
    }
}
