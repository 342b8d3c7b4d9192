/*
 * Holds the display fields of one listing, most of them optional.
 */
package com.oblera.nmp.profile.publicprofile.ui

data class ListingState(
    val id: String,
    val header: String,
    val location: String?,
    val imageUrl: String?,
    val price: String?,
    val badge: BadgeState?,
    val date: String?,
)
