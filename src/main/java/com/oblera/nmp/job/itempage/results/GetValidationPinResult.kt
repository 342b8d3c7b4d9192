/*
 * A Jackson-mapped result with a verification URI and a pin format. Each stays null when its JSON
 * field is absent.
 */
package com.oblera.nmp.job.itempage.results

import com.fasterxml.jackson.annotation.JsonProperty

class GetValidationPinResult {
    @JsonProperty("pin-verification-uri")
    var verificationUrl: String? = null

    @JsonProperty("pin-format")
    var pinFormat: String? = null
}
