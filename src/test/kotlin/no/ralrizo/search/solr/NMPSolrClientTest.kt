package no.ralrizo.search.solr

import org.apache.solr.client.solrj.SolrQuery
import org.apache.solr.common.SolrInputDocument
import org.apache.solr.embedded.JettyConfig
import org.apache.solr.embedded.JettySolrRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import java.nio.file.Files
import java.nio.file.Path

/**
 * Runs Solr in-process on 127.0.0.1 with one small core named as NMPSolrClient names the bap core.
 */
class NMPSolrClientTest {
    companion object {
        private val core = NMPSolrClient.getCoreForIndex(NMPSolrClient.brand, "bap")
        private lateinit var solr: JettySolrRunner
        private lateinit var coreUrl: String

        @BeforeClass
        @JvmStatic
        fun startSolr() {
            val home = Files.createTempDirectory("solr-home")
            Files.writeString(home.resolve("solr.xml"), "<solr/>")
            val conf = Files.createDirectories(home.resolve(core).resolve("conf"))
            Files.writeString(home.resolve(core).resolve("core.properties"), "name=$core\n")
            Files.writeString(conf.resolve("solrconfig.xml"), """
                <config>
                  <luceneMatchVersion>9.12</luceneMatchVersion>
                  <schemaFactory class="ClassicIndexSchemaFactory"/>
                  <updateHandler class="solr.DirectUpdateHandler2"/>
                  <requestHandler name="/select" class="solr.SearchHandler"/>
                </config>""".trimIndent())
            Files.writeString(conf.resolve("schema.xml"), """
                <schema name="ads" version="1.6">
                  <fieldType name="string" class="solr.StrField"/>
                  <fieldType name="text" class="solr.TextField">
                    <analyzer><tokenizer class="solr.StandardTokenizerFactory"/><filter class="solr.LowerCaseFilterFactory"/></analyzer>
                  </fieldType>
                  <field name="id" type="string" indexed="true" stored="true" required="true"/>
                  <field name="heading" type="text" indexed="true" stored="true"/>
                  <uniqueKey>id</uniqueKey>
                </schema>""".trimIndent())
            solr = JettySolrRunner(home.toString(), JettyConfig.builder().setPort(0).build())
            solr.start()
            coreUrl = "${solr.baseUrl}/$core"
        }

        @AfterClass
        @JvmStatic
        fun stopSolr() {
            solr.stop()
        }
    }

    @Test
    fun `a query through NMPSolrClient returns the indexed documents`() {
        val indexer = SolrClientCache.getClient(coreUrl)
        indexer.add(listOf(
            SolrInputDocument("id", "1", "heading", "Rød sykkel"),
            SolrInputDocument("id", "2", "heading", "Blå sofa"),
            SolrInputDocument("id", "3", "heading", "Sykkel til barn"),
        ))
        indexer.commit()

        val client = NMPSolrClient("bap", newHostsCheckInterval = 0)
        try {
            // The named pod of this index does not resolve here; the client fails over to the
            // local Solr, which is added beside it.
            client.addSolrServer(coreUrl)
            val ids = (1..3).map {
                client.query(SolrQuery("heading:sykkel").addSort("id", SolrQuery.ORDER.asc))
                    .results.map { doc -> doc.getFieldValue("id") }
            }
            ids.forEach { assertEquals(listOf("1", "3"), it) }
        } finally {
            client.close()
        }
    }
}
