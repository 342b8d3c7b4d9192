/*
 * Lists where consents came from, which Gson writes as lowercase strings.
 */
package com.oblera.pulse.tracker.consents

import com.google.gson.annotations.SerializedName

enum class ConsentSource {
    @SerializedName("default") DEFAULT,
    @SerializedName("cmp") CMP,
    @SerializedName("cache") CACHE,
    @SerializedName("account") ACCOUNT
}
