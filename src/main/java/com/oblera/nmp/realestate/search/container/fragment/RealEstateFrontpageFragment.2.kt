package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestateclient.AdViewingItemUI
import com.oblera.nmp.realestateui.ViewingItem
import com.oblera.nmp.realestateui.ViewingItemData
import com.oblera.nmp.realestateui.timePeriod
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import java.util.Date

import kotlinx.datetime.toJavaInstant

import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.composemodifier.thenIfComposable

/**
 * Shows a modal sheet with the listing address, its viewing times and a registration button. It
 * renders nothing unless the state is ActionSheetState.Show.
 */
@Composable
private fun ViewingBottomSheet(
    state: ActionSheetState,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onViewingClick: (AdViewingItemUI) -> Unit,
    onRegisterClick: (String, Long) -> Unit,
) {
    // The smart cast to Show is what makes address, viewings and adId readable below.
    if (state is ActionSheetState.Show) {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.text.default,
            dragHandle = { BottomSheetDefaults.DragHandle() },
        ) {
            // safeDrawingPadding comes after the horizontal padding, so the system-bar insets are
            // added on top of the theme spacing.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(WarpTheme.colors.background.default)
                        .padding(horizontal = WarpTheme.dimensions.space25)
                        .safeDrawingPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null address drops the title, and the first child then starts without the top
                // spacing.
                state.address?.let {
                    WarpText(
                        text = it,
                        modifier =
                            Modifier
                                .padding(top = WarpTheme.dimensions.space25),
                        style = WarpTextStyle.Title3,
                    )
                }
                // The heading appears only with at least one viewing. An empty list shows neither
                // the heading nor any item.
                if (state.viewings.viewings.isNotEmpty()) {
                    WarpText(
                        text = stringResource(R.string.realestate_frontpage_viewing),
                        modifier =
                            Modifier
                                .padding(
                                    top = WarpTheme.dimensions.space2,
                                    bottom = WarpTheme.dimensions.space2,
                                ),
                        style = WarpTextStyle.BodyStrong,
                    )
                }
                state.viewings.viewings.forEachIndexed { index, it ->
                    ViewingItem(
                        Modifier.thenIfComposable(index > 0) {
                            // Top spacing goes only between items, never above the first one.
                            Modifier
                                .padding(
                                    top = WarpTheme.dimensions.space1,
                                )
                        },
                        viewingData =
                            remember {
                                // This remember has no keys, so these fields are built once for
                                // this slot when it first composes and are kept through later
                                // recompositions.
                                val dateFormat =
                                    DateUtils.toDayName(Date.from(it.viewing.from.toJavaInstant()))
                                val fromDayOfMonth =
                                    DateUtils.toDayOfMonth(Date.from(it.viewing.from.toJavaInstant()))
                                val fromMonthOfYear =
                                    DateUtils.toMonthShortened(Date.from(it.viewing.from.toJavaInstant()))
                                // Built from the start and end times of day. For example, a
                                // viewing from 17:00 to 18:30 gives the two times joined by
                                // timePeriod.
                                val timeInterval =
                                    DateUtils.toTimeOfDay(
                                        Date.from(it.viewing.from.toJavaInstant()),
                                    ).timePeriod(
                                        DateUtils.toTimeOfDay(
                                            Date.from(it.viewing.to.toJavaInstant()),
                                        ),
                                    )
                                // The last two arguments are passed positionally as null.
                                ViewingItemData(
                                    dayOfMonth = fromDayOfMonth,
                                    monthOfYear = fromMonthOfYear,
                                    dayName = dateFormat,
                                    timeInterval = timeInterval,
                                    note = it.note,
                                    viewingStart = Date.from(it.viewing.from.toJavaInstant()),
                                    null,
                                    null,
                                )
                            },
                        addInCalendarLabel = stringResource(R.string.realestate_frontpage_add_in_calendar),
                        onClick =
                            remember(onViewingClick, it) {
                                { _ ->
                                    onViewingClick(it)
                                }
                            },
                        shouldDisplayAddInCalendar = true,
                    )
                }
                // The registration button appears only when viewingLink is non-null. It passes
                // that url together with the listing's adId.
                state.viewings.viewingLink?.let { url ->
                    WarpButton(
                        text = stringResource(R.string.realestate_frontpage_viewing_registration),
                        onClick =
                            remember(onRegisterClick, url, state) {
                                {
                                    // The lambda is keyed on state, so a new adId rebuilds it
                                    // instead of reusing the old id.
                                    onRegisterClick(url, state.adId)
                                }
                            },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = WarpTheme.dimensions.space2,
                                    bottom = WarpTheme.dimensions.space2,
                                ),
                        style = WarpButtonStyle.Primary,
                    )
                }
            }
        }
    }
}
