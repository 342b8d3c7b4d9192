/*
 * Builds a fixed sample AdvertisingData for debug or preview composables, kept across
 * recompositions by remember. It pairs a GAM ad server config carrying five targeting key-value
 * entries with a GAM placement. That placement offers five media types: four display sizes and one
 * native size with no dimensions. The placement is marked as an intermingle placement, and the
 * same two numbers, 9 and 6, go into both Intermingle and IntermingleData so the two stay
 * consistent. Callers can override the ad unit path and slot name, and either may be passed as
 * null.
 */
package com.oblera.nmp.foundation.advertising.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdServerConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamPlacementConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamTargeting
import com.oblera.nmp.foundation.advertising.data.remote.models.config.Intermingle
import com.oblera.nmp.foundation.advertising.data.remote.models.config.MediaKind
import com.oblera.nmp.foundation.advertising.data.remote.models.config.MediaType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementAdServerConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementConfig
import com.oblera.nmp.foundation.advertising.domain.model.IntermingleData
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType

/**
 * remember is called without keys, so the object is built on first composition and then reused. If
 * adUnitPath or slotName change on a later recomposition, the data is not rebuilt.
 */
@Composable
fun rememberAdvertisingDebugAd(
    adUnitPath: String? = "/NETWORK_CODE/tori-recommerce/apa/result/middle_1",
    slotName: String? = "advt_middle_1",
): AdvertisingData = remember {
    // Arguments are positional: an empty map, the ad server config, the placement config, the
    // placement type and the intermingle data. The three recom_cat targeting values nest, and each
    // one extends the previous with a dot-separated segment.
    AdvertisingData(
        emptyMap(),
        AdServerConfig(
            GamConfig(
                null,
                listOf(
                    GamTargeting("consent", listOf("list")),
                    GamTargeting("recom_cat_1", listOf("67")),
                    GamTargeting("recom_cat_2", listOf("67.3901")),
                    GamTargeting("recom_cat_3", listOf("67.3901.149")),
                    GamTargeting("search_query", listOf("makita")),
                ),
                null,
            ),
        ),
        PlacementConfig(
            PlacementAdServerConfig.Gam(
                gam = GamPlacementConfig(
                    adUnitPath = adUnitPath,
                    mediaTypes = listOf(
                        MediaType(
                            width = 300,
                            height = 250,
                            kind = MediaKind.DISPLAY,
                        ),
                        MediaType(
                            width = 300,
                            height = 300,
                            kind = MediaKind.DISPLAY,
                        ),
                        MediaType(
                            width = 300,
                            height = 431,
                            kind = MediaKind.DISPLAY,
                        ),
                        MediaType(
                            width = 300,
                            height = 600,
                            kind = MediaKind.DISPLAY,
                        ),
                        MediaType(
                            width = null,
                            height = null,
                            kind = MediaKind.NATIVE,
                        ),
                    ),
                ),
            ),
            Intermingle(9, 6),
            slotName,
        ),
        PlacementType.INTERMINGLE,
        IntermingleData(9, 6),
    )
}
