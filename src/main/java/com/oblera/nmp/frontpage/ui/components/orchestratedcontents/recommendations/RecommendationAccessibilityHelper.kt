/*
 * Builds the text a screen reader speaks for a recommendation card. The exhaustive dispatch picks
 * one builder per recommendation subtype. Each builder gathers that card's text fields, plus
 * badge, image and, for classifieds, favourite phrases, then joins the non-blank ones with ", ".
 * The badge and image helpers return null for blank input so they drop out of the join. Every
 * builder is composable because it reads string resources, and the classified one also recomposes
 * when the favourite state emits.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.Badge
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.Recommendation
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationClassified
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCms
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand
import com.oblera.nmp.warp.theme.WarpIconResources

import no.fenrivex.favorites.ui.FavoriteButtonStateProducer

import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

@Composable
fun buildRecommendationDescription(recommendation: Recommendation): String {
    // The when has no else branch, so it must name every Recommendation subtype to compile.
    return when (recommendation) {
        is RecommendationCrossbrand -> buildRecommendationCrossbrandDescription(recommendation)
        is RecommendationCms -> buildRecommendationCmsDescription(recommendation)
        is RecommendationClassified -> buildRecommendationClassifiedDescription(recommendation)
    }
}

@Composable
fun buildRecommendationClassifiedDescription(recommendation: RecommendationClassified): String {
    val imageDescription = recommendation.illustration.description
        ?.let { buildRecommendationImageDescription(it) }
    // The favorite state producer is resolved from the root Koin scope, parameterised by the ad id
    val favoriteButtonStateProducerParameters = { parametersOf(recommendation.adId) }
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    val favoriteButtonStateProducer = remember(favoriteButtonStateProducerParameters) {
        rootScope.get<FavoriteButtonStateProducer>(parameters = favoriteButtonStateProducerParameters)
    }
    // The initial value is false, so until the producer emits, the description announces the
    // outline heart.
    val isFavorite = favoriteButtonStateProducer.isItemFavorite(
        recommendation.adId
    ).collectAsStateWithLifecycle(false).value
    // List order is spoken order, and null or blank entries vanish; e.g. title "Chair", price
    // "100", everything else null and not favourite gives "Chair, 100, <icon prefix> <outline
    // heart>".
    return filteredListToString(
        listOf(
            recommendation.title,
            recommendation.badge?.let { buildRecommendationBadgeDescription(it) },
            recommendation.price,
            recommendation.extraPrice,
            recommendation.companyName,
            recommendation.location,
            imageDescription,
            buildFavouriteIconDescription(isFavorite),
        ),
        ", "
    )
}

@Composable
fun buildRecommendationCrossbrandDescription(recommendation: RecommendationCrossbrand): String {
    val imageDescription = recommendation.illustration.description
        ?.let { buildRecommendationImageDescription(it) }
    // Same pattern as the classified card but without extra price, company name or favourite
    // state.
    return filteredListToString(
        listOf(
            recommendation.title,
            recommendation.badge?.let { buildRecommendationBadgeDescription(it) },
            recommendation.price,
            recommendation.location,
            imageDescription,
        ),
        ", "
    )
}

@Composable
fun buildRecommendationCmsDescription(recommendation: RecommendationCms): String {
    // CMS cards announce only title, badge and image.
    return filteredListToString(
        listOf(
            recommendation.title,
            recommendation.badge?.let { buildRecommendationBadgeDescription(it) },
            recommendation.illustration.description
                ?.let { buildRecommendationImageDescription(it) },
        ),
        ", "
    )
}

@Composable
fun buildFavouriteIconDescription(isFavorite: Boolean): String = buildString {
    append(stringResource(R.string.frontpage_single_icon_prefix))
    append(
        " ${
            if (isFavorite) {
                stringResource(id = R.string.frontpage_a_filled_heart_icon)
            } else {
                stringResource(id = R.string.frontpage_outline_of_heart_icon)
            }
        }"
    )
}

@Composable
fun buildRecommendationBadgeDescription(badge: Badge): String? {
    // A blank label suppresses the whole badge, icon included, even when an icon is set.
    if (badge.label.isBlank()) return null
    val iconPrefix = stringResource(id = R.string.frontpage_single_icon_prefix)
    // The icon phrase exists only if the name is non-blank, resolves to a known icon, and that
    // icon has a description; otherwise only the label remains, e.g. "New".
    val badgeIcon = badge.iconWarpName
        ?.takeIf { it.isNotBlank() }
        ?.let { warpIconResource ->
            WarpIconResources.getIconByIdentifier(warpIconResource)?.description
                ?.let { iconDescription -> "$iconPrefix $iconDescription" }
        }
    return filteredListToString(listOf(badgeIcon, badge.label), " ")
}

@Composable
fun buildRecommendationImageDescription(description: String): String? {
    // Returning null lets callers drop the image entirely instead of speaking a bare prefix.
    if (description.isBlank()) return null
    val imagePrefix = stringResource(id = R.string.frontpage_image_prefix)
    return filteredListToString(listOf(imagePrefix, description), " ")
}

/**
 * Drops null, empty and whitespace-only entries before joining, so an all-blank list yields an
 * empty string and no stray separators.
 */
private fun filteredListToString(list: List<String?>, separator: CharSequence) = list
    .filter { !it.isNullOrBlank() }
    .joinToString(separator = separator)
