/*
 * Holds trade association data that Jackson maps from the JSON keys membership and nbf-guide-url.
 */
package com.oblera.nmp.realestate.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class TradeAssociation(
        @param:JsonProperty("membership") val membership: Boolean?,
        @param:JsonProperty("nbf-guide-url") val nbfGuideUrl: String?)
