/*
 * Shows a bottom sheet where the user picks one service point from a list, then passes the choice
 * back to the caller. The fragment is built through newInstance, which puts the data in its
 * arguments; onCreateView reads the data back and hosts the AvailableServicePoints composable in a
 * ComposeView. AvailableServicePoints keeps the current choice in one MutableState that it hands
 * to every ServicePointItem row; tapping a row's radio replaces that state. The bottom button
 * sends the chosen id and name to onServicePointSelected and then closes the sheet.
 */
package no.fenrivex.transactiontorget.makeoffer.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint
import no.fenrivex.transactiontorget.makeoffer.api.ServicePoint

/**
 * The caller sets onServicePointSelected directly, because it is not stored in the arguments. An
 * instance that the framework recreates therefore starts with it null, and picking a point then
 * only closes the sheet.
 */
class AvailableServicePointsBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Stays null when the fragment has no arguments; composition then fails through the error call
     * below.
     */
    private var availableServicePointsData: AvailableServicePointsData? = null
    var onServicePointSelected: ((SelectedServicePoint) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
    }

    /**
     * The sheet is dismissed whenever the fragment is paused.
     */
    override fun onPause() {
        dismiss()
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The cast is unchecked, so a missing key or a value of another type throws here rather
        // than leaving the field null.
        arguments?.let {
            availableServicePointsData =
                it.getSerializable(AVAILABLE_SERVICE_POINTS_DATA) as AvailableServicePointsData
        }

        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // The null check runs during composition, not when the view is created, so a
                    // missing value only fails once the content is composed.
                    availableServicePointsData?.let {
                        AvailableServicePoints(
                            availableServicePointsData = it,
                            onDismiss = { dismiss() },
                            onServicePointSelected = onServicePointSelected
                        )
                    } ?: error("Available service points data should not be null")
                }
            }
        }
    }

    companion object {
        const val AVAILABLE_SERVICE_POINTS_DATA = "AvailableServicePointsData"
        /**
         * Stores the data under AVAILABLE_SERVICE_POINTS_DATA, the same key onCreateView reads, so
         * the data is restored whenever the fragment is recreated from its arguments.
         */
        fun newInstance(availableServicePointsData: AvailableServicePointsData): AvailableServicePointsBottomSheetFragment {
            return AvailableServicePointsBottomSheetFragment().apply {
                arguments = bundleOf(
                    AVAILABLE_SERVICE_POINTS_DATA to availableServicePointsData
                )
            }
        }
    }
}


/**
 * The list must hold at least one point, because an empty list makes the fallback index throw. The
 * starting choice is the first point whose name equals selectedServicePoint, else the first point.
 * For example, with points A and B, "B" starts on B and "C" starts on A.
 */
@Composable
fun AvailableServicePoints(
    availableServicePointsData: AvailableServicePointsData,
    onDismiss: () -> Unit,
    onServicePointSelected: ((SelectedServicePoint) -> Unit)?
) {
    val availableServicePointsList = availableServicePointsData.availableServicePoints
    // remember has no keys, so the starting choice is worked out once; new data passed on a later
    // recomposition does not reset what the user picked.
    val selectedServicePoint = remember {
        mutableStateOf(
            availableServicePointsList.firstOrNull {
                it.name == availableServicePointsData.selectedServicePoint
            } ?: availableServicePointsList[0]
        )
    }
    // The list and the button column share this Box. The column is drawn after the list and
    // aligned to the bottom, so it lies on top of the list wherever they overlap.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        LazyColumn(
            contentPadding = PaddingValues(bottom = WarpTheme.dimensions.space5),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space8
                )
        ) {
            item {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.padding(
                        start = WarpDimensions.space2,
                        end = WarpDimensions.space1,
                        bottom = WarpDimensions.space4
                    )
                ) {
                    // A null title shows as empty text. weight(1f) lets the title take the free
                    // width, which pushes the close button to the end of the row. The heading
                    // semantics mark the title as a heading for screen readers.
                    WarpText(
                        text = availableServicePointsData.text.orEmpty(),
                        style = WarpTextStyle.Title3,
                        modifier = Modifier
                            .weight(1f)
                            .semantics { heading() }
                    )
                    IconButton(onClick = { onDismiss() }) {
                        Icon(Icons.Default.Close, "close_button")
                    }
                }
            }
            // key ties each row's composition to the point's id, so rows keep their identity when
            // the list order changes.
            items(availableServicePointsList.toImmutableList()) { servicePoint ->
                key(servicePoint.id) {
                    // Every row gets the same MutableState, so a tap on one row recomposes all of
                    // them and moves the highlight.
                    ServicePointItem(servicePoint, selectedServicePoint)
                }
            }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            // Sends the point held in state when the button is pressed. The callback runs before
            // the sheet is dismissed, and a null callback just closes the sheet.
            WarpButton(
                text = availableServicePointsData.actionText,
                onClick = {
                    onServicePointSelected?.invoke(
                        SelectedServicePoint(
                            id = selectedServicePoint.value.id,
                            name = selectedServicePoint.value.name
                        )
                    )
                    onDismiss.invoke()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = WarpDimensions.space4,
                        start = WarpDimensions.space2,
                        end = WarpDimensions.space2
                    ),
                style = WarpButtonStyle.Primary,
            )
        }
    }
}

/**
 * A row counts as selected when its id equals the id in the shared state. Selected rows get the
 * thicker primary-coloured border; the rest get the default one.
 */
@Composable
fun ServicePointItem(
    servicePoint: ServicePoint,
    selectedServicePoint: MutableState<ServicePoint>
) {
    val isSelected = servicePoint.id == selectedServicePoint.value.id
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = WarpDimensions.space2,
                end = WarpDimensions.space2,
                bottom = WarpDimensions.space2
            )
            .border(
                width = if (isSelected) WarpDimensions.borderWidth2 else WarpDimensions.borderWidth1,
                shape = RoundedCornerShape(WarpDimensions.borderRadius4),
                color = if (isSelected) {
                    WarpTheme.colors.border.primary
                } else {
                    WarpTheme.colors.border.default
                }
            )
            .clip(RoundedCornerShape(WarpDimensions.borderRadius4))
            .semantics(mergeDescendants = true) {},
    ) {
        // The radio's own text is empty because the name and address are drawn in its content
        // slot. onClick writes this point into the shared state.
        WarpRadio(
            modifier = Modifier.padding(horizontal = WarpDimensions.space2),
            text = "",
            selectionState = isSelected,
            onClick = { selectedServicePoint.value = servicePoint },
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .padding(
                            top = WarpDimensions.space2,
                            end = WarpDimensions.space2,
                            bottom = WarpDimensions.space2
                        )
                ) {
                    WarpText(text = servicePoint.name, style = WarpTextStyle.BodyStrong)
                    // The address and city are lower-cased and then passed through capitalize; the
                    // postal code is shown as given, with single spaces between the three parts.
                    WarpText(
                        text = "${
                            servicePoint.address.toLowerCase().capitalize()
                        } ${
                            servicePoint.postalCode
                        } ${
                            servicePoint.city.toLowerCase().capitalize()
                        }",
                        style = WarpTextStyle.Body
                    )
                }
            }
        )
    }
}
