/*
 * Data-class result equal by title, subtitle and imageId, with JSON "secondaryTitle" mapped to
 * subtitle.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

data class SavedSearchItem(
    @field:JsonProperty("title") override val title: String,
    @field:JsonProperty("secondaryTitle") val subtitle: String?,
    @field:JsonProperty("imageId") override val imageId: String?
) : Result() {
  /**
   * Computed once; a null imageId leaves this null, otherwise the id names a PNG in a fixed
   * folder.
   */
  val imageUrl: String? = imageId?.let { "https://static.finncdn.no/_c/static/search-assets/newfrontier/$it.png" }
}
