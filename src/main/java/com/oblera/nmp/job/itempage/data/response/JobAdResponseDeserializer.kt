/*
 * Turns a job ad JSON object into JobAdResponse by reading it as a tree first. The adType field
 * then picks the concrete classes for the ad and meta subtrees, which the same mapper converts.
 * brandProducts is optional.
 */
package com.oblera.nmp.job.itempage.data.response

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode

internal class JobAdResponseDeserializer : JsonDeserializer<JobAdResponse>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): JobAdResponse {
        val codec = p.codec as ObjectMapper
        val node: ObjectNode = codec.readTree(p)
        // If the adType key is missing, node returns null here, and asText throws.
        val adType = AdType.from(node["adType"].asText())
        val adNode = node["ad"]
        val metaNode = node["meta"]
        val brandProductsNode = node["brandProducts"]

        // Both when expressions have no else branch, so a new AdType value forces a new branch in
        // each.
        val ad: AdData = when (adType) {
            AdType.JOB -> codec.treeToValue(adNode, JobAd::class.java)
            AdType.AGGREGATED_JOB -> codec.treeToValue(adNode, AggregatedJobAd::class.java)
        }
        val meta: Meta = when (adType) {
            AdType.JOB -> codec.treeToValue(metaNode, MetaJobAd::class.java)
            AdType.AGGREGATED_JOB -> codec.treeToValue(metaNode, MetaAggregatedJobAd::class.java)
        }

        // Only an absent brandProducts key is checked here. Any node that is present goes to the
        // mapper.
        val brandProducts = if (brandProductsNode != null) {
            codec.treeToValue(brandProductsNode, BrandProducts::class.java)
        } else {
            null
        }

        return JobAdResponse(adType, ad, meta, brandProducts)
    }
}
