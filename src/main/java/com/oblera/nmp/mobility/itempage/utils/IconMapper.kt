/*
 * Maps item attribute ids to icons. iconMapper matches exact, case-sensitive strings, so "Weight"
 * or any id not listed gets the error icon, and several ids share one icon, such as the ruler for
 * area, usable-area, boat-length and meters-above-sea-level. It is composable because it reads
 * WarpResources.icons. getIconTypeForEngineFuel turns the numeric fuel id of an engine into a grid
 * icon type, with ids 1 to 4 mapped one to one and every other case falling back to LPG.
 */
package com.oblera.nmp.mobility.itempage.utils

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.itempage.models.Engine
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpResources
import no.fenrivex.ui.components.grid.GridIconType

@Composable
internal fun iconMapper(id: String): WarpIconResource =
    when (id) {
        "weight" -> WarpResources.icons.dumbbell
        "energy-label" -> WarpResources.icons.energy
        "floors" -> WarpResources.icons.stairs
        "usable-area" -> WarpResources.icons.ruler
        "property-type" -> WarpResources.icons.building
        "work_hours" -> WarpResources.icons.clock
        "meters-above-sea-level" -> WarpResources.icons.ruler
        "ownership-type" -> WarpResources.icons.fileAdd
        "ownership" -> WarpResources.icons.fileAdd
        "area" -> WarpResources.icons.ruler
        "boat-length" -> WarpResources.icons.ruler
        "engine-volume" -> WarpResources.icons.engine
        "engine-effect" -> WarpResources.icons.engine
        "mileage" -> WarpResources.icons.speedometer
        "price" -> WarpResources.icons.money
        "year" -> WarpResources.icons.calendar
        "number-of-floors" -> WarpResources.icons.stairs
        "bedrooms" -> WarpResources.icons.doubleBed
        "location" -> WarpResources.icons.pinMarker
        "transmission-manual" -> WarpResources.icons.gearManual
        "fuel-electricity-hybrid" -> WarpResources.icons.gasHybrid
        "transmission-automatic" -> WarpResources.icons.gearAutomatic
        "fuel-lpg" -> WarpResources.icons.gasFuel
        "fuel-gasoline" -> WarpResources.icons.gasFuel
        "fuel-electricity" -> WarpResources.icons.charger
        "fuel-diesel" -> WarpResources.icons.gasDiesel

        "seats" -> WarpResources.icons.seat
        "motor-type" -> WarpResources.icons.propeller
        "check-shield" -> WarpResources.icons.checkShield
        else -> WarpResources.icons.error
    }

internal fun getIconTypeForEngineFuel(engine: Engine): GridIconType {
    // The safe call makes each comparison false when fuel or its id is null, so a null fuel ends
    // in the else branch and does not throw.
    return if (engine.fuel?.id == 1) {
        GridIconType.FUEL_GASOLINE
    } else if (engine.fuel?.id == 2) {
        GridIconType.FUEL_DIESEL
    } else if (engine.fuel?.id == 3) {
        GridIconType.FUEL_ELECTRICITY_HYBRID
    } else if (engine.fuel?.id == 4) {
        GridIconType.FUEL_ELECTRICITY
    } else {
        // A fuel id of 5, 0 or 7, a null fuel and a null id all reach this branch, so for example
        // id 7 gives FUEL_LPG.
        GridIconType.FUEL_LPG
    }
}
