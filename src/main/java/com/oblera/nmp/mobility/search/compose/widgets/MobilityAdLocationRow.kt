/*
 * Renders a compact location block for a mobility search result: an optional one-line subtitle
 * above a row that pairs an optional highlighted label and detail text with a trailing timestamp.
 * Every text is capped at one line with an ellipsis. The timestamp is drawn only when
 * Flavor.isFinn() returns false. It arrives either as a ready string or as a long value that is
 * formatted with the current context's resources.
 */
package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.Flavor
import no.fenrivex.androidutils.ui.DateUtils
import no.ralrizo.search.quest.resultitem.util.Label

/**
 * Every parameter except timestamp defaults to null, and each null one is skipped rather than
 * replaced by a placeholder. With all optional arguments null, only the timestamp row remains, and
 * it is empty under the Finn flavor.
 */
@Composable
fun MobilityAdLocationRow(
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    label: Label? = null,
    detail: String? = null,
    timestamp: Timestamp
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        if (subtitle != null) {
            WarpText(
                text = subtitle,
                style = WarpTextStyle.Detail,
                color = WarpTheme.colors.text.subtle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) lets this inner row take only the width left after the timestamp is
            // measured. A long label or detail is then ellipsized instead of pushing the timestamp
            // out of view.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if (label != null) {
                    WarpText(
                        text = label.text,
                        style = WarpTextStyle.DetailStrong,
                        color = WarpTheme.colors.text.positive,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The dash separator lives inside the label branch, so it appears whenever a
                    // label does, regardless of whether detail is present.
                    WarpText(
                        text = " – ",
                        style = WarpTextStyle.Detail,
                        color = WarpTheme.colors.text.subtle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                if (detail != null) {
                    WarpText(
                        text = detail,
                        style = WarpTextStyle.Detail,
                        color = WarpTheme.colors.text.subtle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // Under the Finn flavor the timestamp argument is ignored entirely and the
            // label/detail row fills the full width.
            if (!Flavor.isFinn()) {
                // A TimestampString is shown exactly as given. A TimestampLong is turned into
                // compact text by DateUtils.formatCompactTime, which reads the resources of
                // LocalContext.current.
                val timestampString = when (timestamp) {
                    is Timestamp.TimestampString -> timestamp.timestampString
                    is Timestamp.TimestampLong -> DateUtils.formatCompactTime(
                        LocalContext.current.resources,
                        timestamp.timestamp
                    )
                }
                // End padding of space05 keeps the timestamp slightly inset from the row's
                // trailing edge.
                WarpText(
                    text = timestampString,
                    style = WarpTextStyle.Detail,
                    color = WarpTheme.colors.text.subtle,
                    modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
