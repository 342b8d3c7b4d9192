/*
 * Picks one of three drawables from the tool card's type and draws it as a fixed 48 dp image with
 * no content description, so accessibility services treat it as decorative.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.evergreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityEvergreenModel

/** The illustration of a tool card, one for each tool type. */
@Composable
internal fun MobilityEvergreenToolIcon(
    modifier: Modifier = Modifier,
    type: MobilityEvergreenModel.SectionItem.Tools.Type,
) {
    // The when has no else branch, so it compiles only while it covers every type; a new type
    // fails to build here until it gets a drawable.
    val drawable = when (type) {
        MobilityEvergreenModel.SectionItem.Tools.Type.Car -> R.drawable.ic_mobility_car_multicolor
        MobilityEvergreenModel.SectionItem.Tools.Type.Contract -> R.drawable.ic_mobility_contract
        MobilityEvergreenModel.SectionItem.Tools.Type.Money -> R.drawable.ic_mobility_money_wagon
    }
    Image(painter = painterResource(drawable), contentDescription = null, modifier = modifier.size(48.dp))
}
