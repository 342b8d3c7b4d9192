package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.components.GridAttribute
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd

/**
 * Maps a vehicle ad's fields for the object page; the Context gives it the page's strings.
 */
class MotorSpecificationsMapper(val context: Context) {
    /** A car's specifications, each where the ad gives it, in the order the page lists them. */
    fun map(ad: CarMobilityAd): List<GridAttribute> = listOfNotNull(
        ad.make?.let { spec(R.string.mobility_itempage_make, it) },
        ad.model?.let { spec(R.string.mobility_itempage_model, it) },
        ad.bodyType?.let { spec(R.string.mobility_itempage_body_type, it) },
        ad.color?.let { spec(R.string.mobility_itempage_color, it) },
        ad.power?.let { spec(R.string.mobility_itempage_horsepower, "$it hp") },
        ad.wheelDrive?.let { spec(R.string.mobility_itempage_wheel_drive, it) },
        ad.numberOfSeats?.let { spec(R.string.mobility_itempage_number_of_seats, it.toString()) },
        ad.numberOfDoors?.let { spec(R.string.mobility_itempage_number_of_doors, it.toString()) },
        ad.numberOfOwners?.let { spec(R.string.mobility_itempage_number_of_owners, it.toString()) },
        ad.firstRegistration?.let { spec(R.string.mobility_itempage_first_registration, it) },
        ad.registrationNumber?.let { spec(R.string.mobility_itempage_registration_number, it) },
    )

    private fun spec(label: Int, value: String) = GridAttribute(context.getString(label), value)
}
