/*
 * Wraps one Component read by Jackson from the "component" key, null when absent.
 */
package com.oblera.nmp.job.itempage.results.content

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.mosaic.Component

class MosaicComponentData {
        @JsonProperty("component")
        var component: Component? = null
    }
