/*
 * Screen state shared with the presenter. The payload and verification carry Jackson annotations,
 * while the web view bundle has none.
 */
package no.fenrivex.android.profile.verifieduser

import android.os.Bundle
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.userdata.UserVerification

data class VerifyUserState constructor(
    @JsonProperty var payload: OpenContactVerifyUserPayload? = null,
    @JsonProperty var userVerification: UserVerification? = null,
    var webviewState: Bundle? = null,
)
