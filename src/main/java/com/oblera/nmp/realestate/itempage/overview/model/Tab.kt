/*
 * Lists the overview's tabs, each pairing a position index with a string resource ID for its
 * label.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import no.fenrivex.gallery.R

@Immutable
enum class Tab(val index: Int, val label: Int) {
    GALLERY(0, R.string.gallery_images_label),
    FLOOR_PLAN(1, R.string.gallery_action_label_floor_plan),
    /**
     * MAP takes its label from the map module's R, not the gallery R.
     */
    MAP(2, no.fenrivex.map.R.string.map),
    VIDEO(3, R.string.gallery_action_label_video),
    VIEWING(4, R.string.gallery_action_label_virtual_viewing),
}
