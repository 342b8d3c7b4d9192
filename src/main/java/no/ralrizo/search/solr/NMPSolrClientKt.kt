/*
 * Extension functions that render any SolrClient as a URL string by checking its runtime type.
 * NMPSolrClient is checked first, then Http2SolrClient, then HttpSolrClient.
 */
@file:JvmName("NMPSolrClientKt")

package no.ralrizo.search.solr

import javax.lang.model.type.UnknownTypeException

import org.apache.solr.client.solrj.SolrClient
import org.apache.solr.client.solrj.impl.Http2SolrClient
import org.apache.solr.client.solrj.impl.HttpSolrClient
import org.apache.solr.common.params.SolrParams

/**
 * For NMPSolrClient the link always uses https, LOGGING_DOMAIN and the index name, whatever the
 * alert flag or runtime scheme.
 */
fun SolrClient.clickableUrl(params: SolrParams?): String {
    return when (this) {
        is NMPSolrClient -> "https://solr-$index${NMPSolrClient.LOGGING_DOMAIN}/solr/$core/select?${params}"
        is Http2SolrClient -> "${this.baseURL}/select?${params}"
        is HttpSolrClient -> "${this.baseURL}/select?${params}"
        else -> "${params}"
    }
}

/**
 * Unlike clickableUrl, this has no fallback and throws for any other client type.
 */
fun SolrClient.baseURL(): String {
    return when (this) {
        is NMPSolrClient -> this.lbHost;
        is Http2SolrClient -> this.baseURL;
        is HttpSolrClient -> this.baseURL;
        else -> throw UnknownTypeException(null, "Unknown solr client: ${this.javaClass.name}");
    }
}
