/*
 * Builds the user-profile card cell for an item page from its metadata, returning null for
 * organisation-owned items.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.nam2data.Meta
import no.fenrivex.userdata.Profile

class UserMapper {
    val cellName: String = "user-profile-info"

    /**
     * Comparing with true means a null isOrganisation is treated like false, so a profile cell is
     * still built.
     */
    fun map(meta: Meta): Cell? = if (meta.isOrganisation == true) {
        null // No userInfo cell if item belongs to an organisation
    } else {
        val profile = Profile(userId = meta.ownerId.toString())

        Cell(
            cellName,
            "card",
            "right",
            false,
            content = arrayListOf(CellContent.UserProfile(cellName, profile))
        )
    }
}
