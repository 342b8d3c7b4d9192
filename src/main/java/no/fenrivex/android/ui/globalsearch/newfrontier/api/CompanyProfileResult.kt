/*
 * Result subtype whose required url is bound from the JSON "url" field.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

class CompanyProfileResult constructor(
  @JsonProperty("url") override val url: String
) : Result() {

  /**
   * Returns imgUrl unchanged, so it can be null.
   */
  val imageUrl: String? get() = imgUrl
}
