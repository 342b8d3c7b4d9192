/*
 * Renders the info cards for a selected marker: one for a point of interest and one for the listed
 * home itself. The public entry points wrap their content in `NMPTheme(false)`. For POIs they also
 * branch on whether the marker is a `PersonalPoiMarkerUI` or a `GeneralPoiMarkerUI`. Every card is
 * built inside `MarkerInfoContainer`, which places the card's content in a left column and a close
 * button on the right, so `onClose` is wired the same way everywhere. POI cards share a title row
 * built from the `PoiType` and end with a travel row from `MarkerTravelInfo`. A preview helper
 * builds a sample general marker whose attributes depend on the requested group.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.AttrTagUI
import com.oblera.nmp.realestate.itempage.overview.model.AttributesUI
import com.oblera.nmp.realestate.itempage.overview.model.GeneralPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.model.PersonalPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiTravelUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.realestate.itempage.overview.model.TravelUI
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Public entry for POI cards. `travelType` is forwarded only to personal markers; general markers
 * ignore it and always use their own preferred travel type.
 */
@Composable
public fun MarkerInfoLight(
    modifier: Modifier = Modifier,
    poiType: PoiType,
    poi: PoiMarkerUI,
    travelType: TravelTypeUI? = null,
    onClose: () -> Unit,
) {
    NMPTheme(false) {
        // The branch picks the card layout. A personal marker always shows its alias, while a
        // general marker shows an optional name plus group-specific attributes.
        when (poi) {
            is PersonalPoiMarkerUI -> PersonalMarkerInfo(modifier, poiType, poi, onClose, travelType)
            is GeneralPoiMarkerUI -> MarkerInfo(modifier, poiType, poi, onClose)
        }
    }
}

/**
 * Public entry for the home card. It applies the same theme call as `MarkerInfoLight` and
 * otherwise delegates directly to `HomeInfo`.
 */
@Composable
public fun HomeInfoLight(
    modifier: Modifier = Modifier,
    location: OverviewLocation,
    onClose: () -> Unit,
    onDirections: (OverviewLocation) -> Unit,
) {
    NMPTheme(false) {
        HomeInfo(modifier, location, onClose, onDirections)
    }
}

@Composable
private fun HomeInfo(
    modifier: Modifier = Modifier,
    location: OverviewLocation,
    onClose: () -> Unit,
    onDirections: (OverviewLocation) -> Unit,
) {
    // Unlike the POI cards, this header does not come from `MarkerInfoTitle`; it uses a fixed home
    // drawable and label instead of a `PoiType`.
    MarkerInfoContainer(modifier, onClose) {
        Row(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.realestate_itempage_home),
                contentDescription = null,
                modifier = Modifier.size(WarpTheme.dimensions.icon.default),
            )
            WarpText(
                text = stringResource(R.string.realestate_itempage_home),
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
            )
        }

        Column(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each address line is drawn only when non-null, so a location with neither value
            // shows just the header and the directions button. `SelectionContainer` makes the text
            // selectable.
            location.streetAddress?.let {
                SelectionContainer {
                    WarpText(
                        text = it,
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space15),
                        color = WarpTheme.colors.text.default,
                        style = WarpTextStyle.BodyStrong,
                    )
                }
            }
            // This second line is padded with the smaller `space05`, so it sits close under the
            // street line; when the street line is absent it still uses only this small top gap.
            location.postalCodeAndPlace?.let {
                SelectionContainer {
                    WarpText(
                        text = it,
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                        color = WarpTheme.colors.text.default,
                        style = WarpTextStyle.Body,
                    )
                }
            }
        }

        // The click hands back the same `location` this card was given, so the caller decides how
        // directions are opened.
        WarpButton(
            text = stringResource(R.string.realestate_itempage_objectpage_open_map_directions),
            onClick = { onDirections(location) },
            modifier = Modifier.padding(top = WarpTheme.dimensions.space15),
            style = WarpButtonStyle.Quiet,
            leadingIcon = {
                Icon(
                    imageVector = Icons.Filled.LocationOn,
                    contentDescription = null,
                )
            },
            small = true,
        )
    }
}

/**
 * Shared frame for every card. The caller's `modifier` is applied only to the outer `Row`;
 * children start from a fresh `Modifier`, so caller padding or sizing never leaks into the
 * content.
 */
@Composable
private fun MarkerInfoContainer(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default, WarpTheme.shapes.roundedMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The content column takes 80% of the row width, and `SpaceBetween` pushes the close
        // button to the far right. Vertical padding sits on this column rather than the row, so
        // the close button stays at the top edge.
        Column(
            modifier = Modifier
                .fillMaxWidth(.8f)
                .padding(vertical = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
        // Read once and used for both axes, giving the close button equal padding on every side.
        val space05 = WarpTheme.dimensions.space05
        IconButton(
            onClick = onClose,
            modifier = Modifier.padding(horizontal = space05, vertical = space05),
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
            )
        }
    }
}

/**
 * Title row shared by the POI cards: an icon, a caption label, and a tint color all come from the
 * `PoiType`.
 */
@Composable
private fun MarkerInfoTitle(modifier: Modifier = Modifier, type: PoiType) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Modifier order matters here. `size` fixes the circle, `background` fills that whole area
        // with the type color, and `padding` afterwards shrinks only the white glyph inside the
        // circle. Moving `padding` before `background` would shrink the colored circle too.
        Icon(
            painter = painterResource(type.icon),
            contentDescription = null,
            modifier = Modifier
                .size(WarpTheme.dimensions.icon.default)
                .background(colorResource(type.color), CircleShape)
                .padding(WarpTheme.dimensions.space05),
            tint = Color.White,
        )

        WarpText(
            text = stringResource(type.label),
            modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Caption,
        )
    }
}

/**
 * Card for general POIs. The name is optional, and attribute blocks depend on `group`.
 */
@Composable
private fun MarkerInfo(
    modifier: Modifier = Modifier,
    type: PoiType,
    ui: GeneralPoiMarkerUI,
    onClose: () -> Unit,
) {
    MarkerInfoContainer(modifier, onClose) {
        MarkerInfoTitle(Modifier.padding(horizontal = WarpTheme.dimensions.space2), type)
        Column(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ui.name?.let {
                WarpText(
                    text = it,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.BodyStrong,
                )
            }

            // The group is copied to a local for the `when`. `SCHOOL` and `KIDS` share one
            // composable that receives the group to tell them apart. The remaining groups, and a
            // null group, draw no attributes at this point, and for each handled group nothing is
            // drawn when `attributes` is null.
            val group = ui.group
            when (group) {
                PoiGroup.SCHOOL, PoiGroup.KIDS -> ui.attributes?.let { SchoolAndKidsAttributes(modifier = Modifier, group = ui.group, attr = it) }
                PoiGroup.SPORT -> ui.attributes?.let { SportAttributes(modifier = Modifier, attr = it) }
                PoiGroup.SHOPPING -> ui.attributes?.let { ShoppingAttributes(modifier = Modifier, attr = it) }
                null, PoiGroup.TRAVEL, PoiGroup.ACTIVITIES, PoiGroup.SUMMER, PoiGroup.WINTER -> {}
            }

            // Passing null makes `MarkerTravelInfo` fall back to `ui.preferredDistanceType`, so
            // general markers never follow an externally chosen travel type.
            MarkerTravelInfo(ui, null)

            // `TRAVEL` attributes are drawn after the travel row rather than inside the group
            // `when` above, so they appear below the distance line.
            if (ui.group == PoiGroup.TRAVEL) {
                ui.attributes?.let { PoiTravelAttributes(attr = it, modifier = Modifier.padding(top = WarpTheme.dimensions.space1)) }
            }
        }
    }
}

/**
 * Card for personal POIs. `alias` is always shown, and the caller's `travelType`, when non-null,
 * overrides the marker's preferred type.
 */
@Composable
private fun PersonalMarkerInfo(
    modifier: Modifier = Modifier,
    type: PoiType,
    ui: PersonalPoiMarkerUI,
    onClose: () -> Unit,
    travelType: TravelTypeUI?,
) {
    MarkerInfoContainer(modifier, onClose) {
        MarkerInfoTitle(Modifier.padding(horizontal = WarpTheme.dimensions.space2), type)
        Column(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WarpText(
                text = ui.alias,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong,
            )

            MarkerTravelInfo(ui, travelType)
        }
    }
}

// Falls back to the POI's preferred travel type when none is given.
@Composable
private fun MarkerTravelInfo(ui: PoiMarkerUI, travelType: TravelTypeUI?) {
    // For example, with `travelType` null and `preferredDistanceType` `DRIVE`, only
    // `ui.travel.drive` is shown. If the chosen mode's entry (or `ui.travel`) is null, nothing is
    // drawn. `NoTravelInfo` appears only when both the argument and the preferred type are null.
    when (travelType ?: ui.preferredDistanceType) {
        TravelTypeUI.WALK -> {
            ui.travel?.walk?.let {
                DistanceAndDuration(
                    Modifier.padding(top = WarpTheme.dimensions.space2),
                    it,
                    painterResource(R.drawable.realestate_itempage_walk),
                    R.string.realestate_itempage_travel_walk,
                )
            }
        }
        TravelTypeUI.DRIVE -> {
            ui.travel?.drive?.let {
                DistanceAndDuration(
                    Modifier.padding(top = WarpTheme.dimensions.space2),
                    it,
                    painterResource(R.drawable.realestate_itempage_drive),
                    R.string.realestate_itempage_travel_drive,
                )
            }
        }
        // Air travel uses `Distance` with no label string, unlike the other modes, which go
        // through `DistanceAndDuration` with a mode label.
        TravelTypeUI.AIR -> {
            ui.travel?.air?.let {
                Distance(
                    Modifier.padding(top = WarpTheme.dimensions.space2),
                    it,
                    painterResource(R.drawable.realestate_itempage_distance),
                )
            }
        }
        TravelTypeUI.TRANSIT -> {
            ui.travel?.transit?.let {
                DistanceAndDuration(
                    Modifier.padding(top = WarpTheme.dimensions.space2),
                    it,
                    painterResource(R.drawable.realestate_itempage_bus),
                    R.string.realestate_itempage_travel_transit,
                )
            }
        }
        TravelTypeUI.BIKE -> {
            ui.travel?.bike?.let {
                DistanceAndDuration(
                    Modifier.padding(top = WarpTheme.dimensions.space2),
                    it,
                    painterResource(R.drawable.realestate_itempage_bike),
                    R.string.realestate_itempage_travel_bike,
                )
            }
        }
        null -> NoTravelInfo(Modifier)
    }
}

/**
 * Builds a sample `GeneralPoiMarkerUI` for previews. The type is always `PoiType.BUS`. All five
 * travel modes carry the same `duration` and `distance`, so any `preferredDistanceType` finds
 * data. For example, `createPoiForPreview(PoiGroup.SPORT, TravelTypeUI.BIKE)` yields sport text
 * and a bike row of 123/123.
 */
fun createPoiForPreview(group: PoiGroup? = PoiGroup.TRAVEL, preferredDistanceType: TravelTypeUI? = TravelTypeUI.WALK, duration: Int = 123, distance: Int = 123): GeneralPoiMarkerUI {
    return GeneralPoiMarkerUI(
        id = "1",
        name = "Sted stedsen",
        type = PoiType.BUS,
        attributes = when (group) {
            // School and kids samples differ only in their `grades` list; both use `commonTerm`
            // 589.
            PoiGroup.SCHOOL -> AttributesUI(
                grades = listOf(8, 10),
                commonTerm = 589,
            )
            PoiGroup.KIDS -> AttributesUI(
                grades = listOf(1, 5),
                commonTerm = 589,
            )
            PoiGroup.SPORT -> AttributesUI(
                sportText = "Aktivitetshall, ballspill",
            )
            // Twelve time strings alternating between two values, passed to `PoiTravelAttributes`
            // when this marker is shown.
            PoiGroup.TRAVEL -> AttributesUI(
                times = listOf("17", "18", "17", "18", "17", "18", "17", "18", "17", "18", "17", "18"),
            )
            PoiGroup.SHOPPING -> AttributesUI(deliveryMethods = listOf(AttrTagUI.SUNDAY, AttrTagUI.HELTHJEM, AttrTagUI.DHL, AttrTagUI.POSTEN, AttrTagUI.POSTNORD))
            // These groups get null attributes, matching `MarkerInfo`, which draws no attribute
            // block for them.
            PoiGroup.ACTIVITIES, PoiGroup.SUMMER, PoiGroup.WINTER, null -> null
        },
        position = LatLng(1.0, 1.0),
        preferredDistanceType = preferredDistanceType,
        group = group,
        travel = TravelUI(
            walk = PoiTravelUI(duration = duration, distance = distance, null),
            drive = PoiTravelUI(duration = duration, distance = distance, null),
            air = PoiTravelUI(duration = duration, distance = distance, null),
            transit = PoiTravelUI(duration = duration, distance = distance, null),
            bike = PoiTravelUI(duration = duration, distance = distance, null),
        ),
    )
}
