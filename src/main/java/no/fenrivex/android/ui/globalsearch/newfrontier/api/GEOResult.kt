/*
 * Result subtype that takes an optional imageId from JSON and builds an image URL from it.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

class GEOResult(
  @field:JsonProperty("imageId") override val imageId: String?
) : Result() {
  /**
   * Computed once at construction; a null imageId leaves this null, otherwise the id becomes a PNG
   * file name in a fixed folder.
   */
  val imageUrl: String? = imageId?.let { "https://static.finncdn.no/_c/static/search-assets/newfrontier/$it.png" }

}
