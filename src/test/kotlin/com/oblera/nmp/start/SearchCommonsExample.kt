package com.oblera.nmp.start

import com.zaxxer.hikari.HikariDataSource
import java.io.File
import java.net.URLClassLoader
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import no.ralrizo.search.BrandManager
import no.ralrizo.search.CurrentBrand
import no.ralrizo.search.IllegalSearchKeyException
import no.ralrizo.search.NamespaceManager
import no.ralrizo.search.SearchKey
import no.ralrizo.search.SearchKeyMapper
import no.ralrizo.search.SearchKeyValidator
import no.ralrizo.search.db.PostgresHikariCPDataSourceBuilder
import no.ralrizo.search.i18n.StemmerUtil
import no.ralrizo.search.i18n.i18n
import no.ralrizo.search.solr.NMPSolrClient
import no.ralrizo.search.solr.clickableUrl
import no.ralrizo.search.solr.startLocalSolr
import org.apache.solr.client.solrj.SolrQuery
import org.apache.solr.client.solrj.impl.Http2SolrClient
import org.apache.solr.client.solrj.util.ClientUtils
import org.apache.solr.common.SolrInputDocument

/**
 * `./build.sh search-example [SEARCH_KEY] [WORD]`: the search commons library (no.ralrizo.search) used
 * as a search service uses it, each result printed: the brand and namespace from the settings, the
 * search key validated and mapped to its web path (an invalid one prints the validator's message),
 * its vertical's keys, the word stemmed, a text translated, one query on the local PostgreSQL through
 * a data source from commons-search-servers.ini, and one document indexed into a Solr started on
 * 127.0.0.1 and found through NMPSolrClient.
 */
fun main(args: Array<String>) {
    val keyName = args.getOrElse(0) { "SEARCH_ID_CAR_USED" }
    val word = args.getOrElse(1) { "sykler" }

    CurrentBrand.init(BrandManager.brand)
    val brand = CurrentBrand.getBrand()
    println("brand: $brand, namespace: ${NamespaceManager.namespace}, active namespaces: ${brand.activeNamespaces()}")

    val searchKey = SearchKey.entries.firstOrNull { it.name == keyName }
    if (searchKey == null) {
        println("$keyName: no such search key")
    } else {
        try {
            SearchKeyValidator.validate(searchKey)
            println("$searchKey: valid, web path ${runCatching { SearchKeyMapper.map(searchKey.name) }.getOrElse { it.message }}")
        } catch (e: IllegalSearchKeyException) {
            println(e.message)
        }
        println("vertical ${searchKey.vertical} (${searchKey.vertical.name.i18n()}): ${searchKey.vertical.searchKeys}")
    }
    println("stem of $word: ${StemmerUtil.stem(word)}")

    val dataSource = PostgresHikariCPDataSourceBuilder()
        .withDatabase("searchtest")
        .withConfigurationFileLocation("classpath:commons-search-servers.ini")
        .withApplicationName("search-commons-example")
        .build() as HikariDataSource
    dataSource.use {
        it.connection.use { connection ->
            connection.createStatement().executeQuery("SELECT current_database(), current_user, version()").use { row ->
                row.next()
                println("PostgreSQL ${dataSource.jdbcUrl}: database ${row.getString(1)}, user ${row.getString(2)}, ${row.getString(3)}")
            }
        }
    }

    // Solr in a JVM of its own, as NMPSolrClientTest starts it; exec:java's class loader holds the test class path
    val classPath = (Thread.currentThread().contextClassLoader as URLClassLoader).urLs.joinToString(File.pathSeparator) { File(it.toURI()).path }
    val (solr, coreUrl) = startLocalSolr(NMPSolrClient.getCoreForIndex(brand, "bap"), classPath)
    try {
        Http2SolrClient.Builder(coreUrl).build().use { indexer ->
            indexer.add(SolrInputDocument("id", "1", "heading", "Til salgs: $word"))
            indexer.commit()
        }
        NMPSolrClient("bap", newHostsCheckInterval = 0).use { client ->
            // the index's named pod does not resolve here: the local Solr is added beside it
            client.addSolrServer(coreUrl)
            val query = SolrQuery("heading:${ClientUtils.escapeQueryChars(word)}")
            val found = client.query(query).results.map { "${it.getFieldValue("id")}: ${it.getFieldValue("heading")}" }
            println("Solr $coreUrl, ${client.clickableUrl(query)}: found $found")
        }
    } finally {
        solr.destroy()
        solr.waitFor(30, TimeUnit.SECONDS)
    }
    // the HTTP client that NMPSolrClient builds for its load balancer is not closed with it
    exitProcess(0)
}
