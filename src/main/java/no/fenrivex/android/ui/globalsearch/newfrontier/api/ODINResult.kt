/*
 * Result subtype whose required title is bound from the JSON "title" field.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

class ODINResult constructor(
  @JsonProperty("title") override val title: String
) : Result() {
}
