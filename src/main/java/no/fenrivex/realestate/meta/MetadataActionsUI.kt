package no.fenrivex.realestate.meta

import androidx.compose.runtime.Immutable

/** What the metadata block's buttons do on the Compose object pages. */
@Immutable
data class MetadataActionsUI(
    val openReportAdScreen: () -> Unit,
    val openUrl: (String) -> Unit,
)
