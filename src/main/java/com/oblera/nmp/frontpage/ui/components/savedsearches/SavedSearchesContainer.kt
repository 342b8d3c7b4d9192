/*
 * Renders the saved-searches section of the front page from a view state: nothing when hidden,
 * otherwise a full-width column with a header above either the saved-search list or a retry alert.
 * Taps and retries leave the composable only as UiEvent values passed to onUiEvent. A fixed
 * six-item success state feeds a set of device, font-scale and light/dark previews.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchItem
import com.oblera.nmp.frontpage.ui.FrontPageAction
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

/**
 * Sample success state with six items, the first two with the last flag true and the rest false,
 * so the preview shows both variants.
 */
private val previewState = SavedSearchesViewState.SuccessViewState(
    listOf(
        SavedSearchItem("test1", "Biler til salgs", null, true),
        SavedSearchItem("test2", "Bolig til salgs", null, true),
        SavedSearchItem("test3", "Båter til salgs", null, false),
        SavedSearchItem("test4", "house til salgs", null, false),
        SavedSearchItem("test5", "computer til salgs", null, false),
        SavedSearchItem("test6", "katter til salgs", null, false),
    )
)

/**
 * The enabled flag, false by default, only reaches the header. The component is only used by the
 * error branch, both to check retryability and to be sent back in the retry action.
 */
@Composable
fun SavedSearchesContainer(
    modifier: Modifier = Modifier,
    savedSearchesViewState: SavedSearchesViewState,
    onUiEvent: (UiEvent) -> Unit,
    component: FrontpageComponent,
    enabled: Boolean = false,
) {

    // Returning early for HiddenState emits nothing at all, not even the background column or the
    // header, so a hidden section takes no space.
    when (savedSearchesViewState) {
        is SavedSearchesViewState.HiddenState -> return
        else -> {}
    }

    // Full width with the default background colour and space1 of bottom padding. Header and body
    // are separated by space05.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default)
            .padding(bottom = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        horizontalAlignment = Alignment.Start
    ) {
        // The header is drawn in both success and error states, so an error still shows the
        // section's title area.
        SavedSearchesHeader(onUiEvent, enabled)

        when (savedSearchesViewState) {
            is SavedSearchesViewState.SuccessViewState -> {
                // The items and the same event callback go straight to the content composable, so
                // item interactions surface through onUiEvent too.
                SavedSearchesContent(savedSearchesViewState.savedSearchesItems, onUiEvent)
            }

            is SavedSearchesViewState.ErrorViewState -> {

                // A non-retryable component in the error state shows only the header, with no
                // alert and no way to retry.
                if (component.retryable) {
                    // The button action wraps this exact component in FrontPageComponentRetry, so
                    // the handler knows which front-page component to reload.
                    WarpAlert(
                        modifier = Modifier.padding(WarpTheme.dimensions.space1),
                        type = WarpAlertType.Warning,
                        title = stringResource(R.string.generic_error),
                        text = stringResource(id = com.oblera.nmp.frontpage.R.string.frontpage_saved_search_error),
                        primaryButtonText = stringResource(R.string.try_again),
                        primaryButtonAction = {
                            onUiEvent(
                                UiEvent(
                                    action = FrontPageAction.FrontPageComponentRetry(
                                        component
                                    )
                                )
                            )
                        },
                    )
                }
            }

            // This branch keeps the when exhaustive over the view states; the early return has
            // already left for this case.
            SavedSearchesViewState.HiddenState -> {}
        }
    }
}

/**
 * Eight previews cover phone and 1280x800 tablet, each at font scale 1 and 2, in both light and
 * dark mode.
 */
@Composable
@Preview(
    name = "Font size 1, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    showSystemUi = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 1, dark mode",
    group = "Mobile",
    device = "id:pixel_4",
    showSystemUi = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    showSystemUi = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Mobile",
    device = "id:pixel_4",
    showSystemUi = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 1, bright mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 1, dark mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
fun PreviewSavedSearchesContainer() {
    // Wrapping in NMPTheme gives the previewed container the app theme it renders in.
    NMPTheme {
        // Only the required arguments are passed, so enabled stays false and the component is a
        // default SavedSearches instance.
        SavedSearchesContainer(
            savedSearchesViewState = previewState,
            onUiEvent = {},
            component = FrontpageComponent.SavedSearches()
        )
    }
}
