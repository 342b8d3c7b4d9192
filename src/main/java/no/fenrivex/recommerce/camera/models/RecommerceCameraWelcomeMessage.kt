/*
 * Holds the camera welcome text and general tips; the JSON key welcomeMessage is read into title.
 */
package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommerceCameraWelcomeMessage(
  @field:JsonProperty("welcomeMessage") val title: String,
  @field:JsonProperty("generalTips") val generalTips: List<String>
)
