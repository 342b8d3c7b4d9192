/*
 * Compose building blocks for a job ad's key facts, shown as label and value rows split into a top
 * and a bottom section. JobKeyInfoTop draws company, job title and application deadline from
 * JobKeyInfoTopData. JobKeyInfoBottom draws sector, extent, number of positions and location from
 * JobKeyInfo. Both share KeyInfoRow and KeyInfoDivider, and each row is shown only when its value
 * is present.
 */
package com.oblera.nmp.job.itempage.job.keyinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.job.itempage.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * All fields are display-ready strings, and a null or empty field drops its row from
 * JobKeyInfoBottom.
 */
data class JobKeyInfo(
    val sector: String? = null,
    val extent: String? = null,
    val noOfPositions: String? = null,
    val location: String? = null,
)

@Composable
public fun JobKeyInfoTop(data: JobKeyInfoTopData) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Company is the only top row with no divider above it. If it is null, the first row shown
        // starts with a divider.
        if (data.companyName != null) {
            KeyInfoRow(
                modifier = Modifier
                    .padding(
                        top = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                key = stringResource(id = R.string.job_itempage_company_prefix),
                value = data.companyName
            )
        }
        if (data.jobTitle != null) {
            // The divider is drawn inside the condition, so it appears only together with its row.
            KeyInfoDivider()
            KeyInfoRow(
                modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
                key = stringResource(id = R.string.job_itempage_job_title_prefix),
                value = data.jobTitle
            )
        }
        // The deadline row is shown only when there is a date or a note to show
        if (data.applicationDeadline != null &&
            (data.applicationDeadline.dateIso != null || data.applicationDeadline.note != null)
        ) {
            KeyInfoDivider()
            // The row is gated on dateIso or note, but the value shown is the deadline field. A
            // null deadline therefore gives a row with an empty value.
            KeyInfoRow(
                modifier = Modifier
                    .padding(
                        top = FinnTheme.dimensions.paddingSmall,
                        bottom = FinnTheme.dimensions.paddingMedium
                    ),
                key = stringResource(id = R.string.job_itempage_application_deadline_prefix),
                value = data.applicationDeadline.deadline.orEmpty()
            )
        }
    }
}

@Composable
public fun JobKeyInfoBottom(data: JobKeyInfo) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Sector has no leading divider, while each later row draws one above itself.
        if (data.sector.isNotNullOrEmpty()) {
            KeyInfoRow(
                modifier = Modifier
                    .padding(vertical = FinnTheme.dimensions.paddingSmall),
                key = stringResource(id = R.string.job_itempage_sector_prefix),
                value = data.sector
            )
        }
        if (data.extent.isNotNullOrEmpty()) {
            KeyInfoDivider()
            KeyInfoRow(
                modifier = Modifier
                    .padding(
                        top = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                key = stringResource(id = R.string.job_itempage_extent_prefix),
                value = data.extent
            )
        }
        if (data.noOfPositions.isNotNullOrEmpty()) {
            KeyInfoDivider()
            KeyInfoRow(
                modifier = Modifier
                    .padding(
                        top = FinnTheme.dimensions.paddingSmall,
                        bottom = FinnTheme.dimensions.paddingMedium
                    ),
                key = stringResource(id = R.string.job_itempage_no_of_positions_prefix),
                value = data.noOfPositions
            )
        }
        if (data.location.isNotNullOrEmpty()) {
            KeyInfoDivider()
            KeyInfoRow(
                modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
                key = stringResource(id = R.string.job_itempage_location_prefix),
                value = data.location
            )
        }
        // This divider is unconditional, so the bottom section always ends with a line, even when
        // every row is missing.
        KeyInfoDivider()
    }
}

@Composable
public fun KeyInfoRow(
    modifier: Modifier = Modifier,
    key: String,
    value: String
) {
    // The key keeps its natural width on one line. The value takes the rest of the row through
    // weight(1f), so a long value wraps or ellipsizes instead of pushing the key away.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = key,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FinnTheme.typography.body
        )
        // Right-aligned and capped at two lines, so long values such as a full location are cut
        // with an ellipsis.
        Text(
            text = value,
            modifier = Modifier
                .weight(1f)
                .padding(start = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = FinnTheme.typography.bodyStrong
        )
    }
}

@Composable
public fun KeyInfoDivider() {
    // Thin divider using the theme's default border colour, shared by both sections.
    Divider(
        thickness = FinnTheme.dimensions.dividerXSmall,
        color = FinnTheme.warpColors.border.default
    )
}
