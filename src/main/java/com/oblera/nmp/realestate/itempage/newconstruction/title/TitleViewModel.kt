package com.oblera.nmp.realestate.itempage.newconstruction.title

import no.fenrivex.realestate.location.AddressModel

/** The new-construction title block: sold flag, the three headings and the address (as a button when it opens the map). */
data class TitleViewModel(
    val isDisposed: Boolean?,
    val tertiaryHeading: String?,
    val subHeading: String?,
    val heading: String?,
    val addressModel: AddressModel?,
    val address: String?,
)
