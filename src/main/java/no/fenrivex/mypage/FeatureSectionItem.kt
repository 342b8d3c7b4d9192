/*
 * Draws a section from the caller's callbacks alone. The composable holds only whether the list is
 * open, and it reports each switch change through onFeatureChanged without changing anything
 * itself.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureSection

/**
 * One feature section of the debug menu: a header with the section's name and feature count that
 * opens and closes the list of its features, each with a switch. A feature with a kept or pending
 * preference is marked as changed; DEBUGBUTTON can't be switched here.
 */
@Composable
fun FeatureSectionItem(
    section: FeatureSection,
    onFeatureChanged: (Feature, Boolean) -> Unit,
    shouldShowEnabled: (Feature) -> Boolean,
    hasFeaturePref: (Feature) -> Boolean,
    hasPendingFeaturePref: (Feature) -> Boolean,
) {
    // Features are sorted by name, so the order does not follow the enum's. The count in the
    // header is this list's size, so an empty section shows 0 and no rows.
    val features = Feature.entries.filter { it.group == section }.sortedBy { it.name }
    // Keyed by section and saveable, so the open state survives recomposition and recreation, and
    // it starts closed again when the section changes.
    var expanded by rememberSaveable(section) { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .padding(vertical = WarpDimensions.space1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpText(section.toString(), modifier = Modifier.weight(1f), style = WarpTextStyle.Title4)
            WarpText(features.size.toString(), color = WarpTheme.colors.text.subtle)
        }
        // Rows are composed only while the list is open, so for a closed section the callbacks run
        // for no feature.
        if (expanded) {
            features.forEach { feature ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        WarpText(feature.displayName)
                        if (hasFeaturePref(feature) || hasPendingFeaturePref(feature)) {
                            WarpText("Changed", color = WarpTheme.colors.text.subtle, style = WarpTextStyle.Detail)
                        }
                    }
                    // The switch is controlled: it shows shouldShowEnabled and moves only when the
                    // caller's state changes after onFeatureChanged. It always passes true or
                    // false, so no preference can be dropped from here.
                    Switch(
                        checked = shouldShowEnabled(feature),
                        onCheckedChange = { onFeatureChanged(feature, it) },
                        enabled = feature != Feature.DEBUGBUTTON,
                    )
                }
            }
        }
    }
}
