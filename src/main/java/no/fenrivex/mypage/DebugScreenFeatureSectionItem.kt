/*
 * Renders one feature section of a lazy list by index, building that section's feature list and
 * handing it to FeatureSectionHeader. The four feature callbacks are passed through unchanged.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureSection

@PublishedApi
internal class DebugScreenFeatureSectionItem(
    private val items: List<FeatureSection>,
    private val shouldShowEnabled: (feature: Feature) -> Boolean,
    private val hasFeaturePref: (feature: Feature) -> Boolean,
    private val hasPendingFeaturePref: (feature: Feature) -> Boolean,
    private val onFeaturePrefChanged: (feature: Feature, enable: Boolean?) -> Unit
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be valid for items. Features are filtered from all Feature entries on
        // every call, kept in declaration order. A section whose group has no features gets an
        // empty list.
        val section = items[index]
        // Only features of this section's group are listed
        val features = Feature.entries.filter { it.group == section }
        FeatureSectionHeader(
            section = section,
            features = features,
            shouldShowEnabled = shouldShowEnabled,
            hasFeaturePref = hasFeaturePref,
            hasPendingFeaturePref = hasPendingFeaturePref,
            onFeaturePrefChanged = onFeaturePrefChanged
        )
    }
}
