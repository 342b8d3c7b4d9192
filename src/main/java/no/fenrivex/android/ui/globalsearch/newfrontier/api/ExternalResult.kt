/*
 * Result subtype whose required url is read from the JSON "url" field.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

class ExternalResult constructor(
  @JsonProperty("url") override val url: String
) : Result() {
}
