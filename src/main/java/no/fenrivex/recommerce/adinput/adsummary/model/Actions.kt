/*
 * Jackson model for an actions object that maps its seeStatus property to a nullable field.
 */
package no.fenrivex.recommerce.adinput.adsummary.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Actions(
    @JsonProperty("seeStatus")
    val seeStatus: SeeStatusAction?
)
