/*
 * Banner width and height, both defaulting to zero, with DEFAULT_BANNER_SIZE fixed at 320 by 250.
 */
package com.oblera.nmp.foundation.advertising.banners.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Size(
  @JsonProperty("width")
  var width: Int = 0,
  @JsonProperty("height")
  var height: Int = 0,
) {

  companion object {
    val DEFAULT_BANNER_SIZE = Size(320, 250)
  }
}
