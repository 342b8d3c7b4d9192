/*
 * Shows the AI search's "how it works" help as a Material 3 modal sheet whose content is a fixed
 * list of two section view states, drawn in list order by the result mapper. The caller's
 * showBottomSheet flag holds whether the sheet is shown. A dismiss by the user clears that flag
 * directly, while closeBottomSheet first runs the hide animation in the given scope and clears the
 * flag only afterwards. The section texts come from this module's resources, except the
 * descriptions, which come from the dna module's branded strings.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFurtherInfoViewState
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The two sections of the "how it works" sheet: searching by words, and by a photo. */
private val furtherInfoSections = listOf(
    SemanticSearchFurtherInfoViewState(
        titleStringId = R.string.recommerce_semantic_search_how_it_works_section_one_title,
        descriptionStringId = no.fenrivex.dna.R.string.branded_recommerce_semantic_search_how_it_works_section_one_description,
        tipHeaderStringId = R.string.recommerce_semantic_search_how_it_works_section_tip_header,
        tipStringId = R.string.recommerce_semantic_search_how_it_works_section_one_tip,
        feedbackTipStringId = R.string.recommerce_semantic_search_how_it_works_section_one_suggested_tip,
    ),
    SemanticSearchFurtherInfoViewState(
        titleStringId = R.string.recommerce_semantic_search_how_it_works_section_two_title,
        descriptionStringId = no.fenrivex.dna.R.string.branded_recommerce_semantic_search_how_it_works_section_two_description,
        tipHeaderStringId = R.string.recommerce_semantic_search_how_it_works_section_tip_header,
        tipStringId = R.string.recommerce_semantic_search_how_it_works_section_two_tip,
        feedbackTipStringId = R.string.recommerce_semantic_search_how_it_works_section_two_suggested_tip,
    ),
)

/**
 * The AI search's "how it works" sheet (written from the search and input screens that open it): its title and
 * close button over its sections, drawn by the result mapper.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SemanticSearchFurtherInformationBottomSheet(
    semanticSearchResultViewMapper: SemanticSearchResultViewMapper,
    modalBottomSheetState: SheetState,
    showBottomSheet: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    closeBottomSheet: () -> Unit,
    sendAction: (SemanticSearchAction) -> Unit,
) {
    // The sheet calls onDismissRequest after a swipe down or a tap outside has already hidden it,
    // so only the flag needs clearing here.
    ModalBottomSheet(
        onDismissRequest = { showBottomSheet.value = false },
        sheetState = modalBottomSheetState,
        containerColor = WarpTheme.colors.background.default,
    ) {
        // The column scrolls as a whole, so both sections stay reachable when the sheet is shorter
        // than its content. rememberScrollState keeps the offset across recompositions.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space3),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title whatever width the close button leaves, so a long
                // title wraps instead of pushing the button out of the row.
                WarpText(
                    text = stringResource(R.string.recommerce_semantic_search_how_it_works_title),
                    modifier = Modifier.weight(1f),
                    style = WarpTextStyle.Title3,
                )
                // The same closeBottomSheet is handed to each section below, so the close button
                // and a tapped example close the sheet the same way.
                IconButton(onClick = closeBottomSheet) {
                    WarpIcon(icon = WarpResources.icons.close)
                }
            }
            // Each section is drawn by the mapper's CreateFurtherInfoSection, in the list's order:
            // searching by words first, then searching by photo.
            furtherInfoSections.forEach { section ->
                semanticSearchResultViewMapper.CreateFurtherInfoSection(
                    viewState = section,
                    closeBottomSheet = closeBottomSheet,
                    sendAction = sendAction,
                )
            }
        }
    }
}

/** Hides the sheet, then lets it leave the composition. */
@OptIn(ExperimentalMaterial3Api::class)
fun closeBottomSheet(sheetState: SheetState, showBottomSheet: MutableState<Boolean>, scope: CoroutineScope) {
    // hide() suspends until the slide-out animation ends, so clearing the flag only afterwards
    // keeps the sheet composed while it animates. invokeOnCompletion also runs when the launched
    // job is cancelled, so the flag is still cleared if the hide never finishes.
    scope.launch { sheetState.hide() }.invokeOnCompletion { showBottomSheet.value = false }
}
