package no.fenrivex.suggestions.composables.suggestions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi

// Sample content showing a SuggestionHeader with an expand link
@Suppress("ktlint")
internal val `lambda`: @Composable () -> Unit = {
        SuggestionHeader(
            LocalContext.current,
            "grey/grey",
            "More from seller",
            null,
            ExpandLinkUi(
                emptyMap(),
                "",
                "See more",
                ),
            { _, _, _, _ -> },
            )
    }
