/*
 * Shows an alert dialog that lists the given map types as rows, each with a label and a radio
 * button. Tapping a row or its button only reports that type through onSelectMapType. The checked
 * radio comes solely from selectedMapType, so the caller must store the choice and pass it back
 * before the mark moves. Confirm hands the current selectedMapType to onConfirm, while cancel and
 * outside dismissal both go to onCancel.
 */
package com.oblera.nmp.foundation.search.map

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.foundation.search.R

import no.fenrivex.map.MapType
import no.fenrivex.ui.components.compose.FinnAlertDialog

import theme.FinnTheme

@Composable
fun FinnMapTypeSelectorDialog(
    mapTypes: List<MapType>,
    selectedMapType: MapType,
    onSelectMapType: (MapType) -> Unit,
    onConfirm: (MapType) -> Unit,
    onCancel: () -> Unit,
) {
    val title = stringResource(R.string.foundation_map_tile_options_title)
    val message = stringResource(R.string.foundation_map_tile_options_positive)
    val cancelLabel = stringResource(no.fenrivex.dna.R.string.cancel)

    FinnAlertDialog(
        onDismissRequest = onCancel,
        title = title,
        confirmText = message,
        onConfirm = { onConfirm(selectedMapType) },
        cancelText = cancelLabel,
        onCancel = onCancel,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows follow list order, and an empty list leaves the body blank.
            mapTypes.forEach { mapType ->
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clickable { onSelectMapType(mapType) },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val context = LocalContext.current
                    Text(
                        text = mapType.getLabel(context),
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.body,
                    )
                    RadioButton(
                        selected = mapType == selectedMapType,
                        onClick = { onSelectMapType(mapType) },
                        colors =
                            RadioButtonDefaults.colors(
                                selectedColor = FinnTheme.warpColors.background.primary,
                                unselectedColor = FinnTheme.warpColors.background.disabled,
                            ),
                    )
                }
            }
        }
    }
}
