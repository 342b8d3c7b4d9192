package no.ralrizo.search.solr

import org.apache.solr.client.solrj.SolrQuery
import org.apache.solr.client.solrj.impl.Http2SolrClient
import org.apache.solr.common.SolrInputDocument
import org.apache.solr.embedded.JettyConfig
import org.apache.solr.embedded.JettySolrRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/**
 * Runs Solr on 127.0.0.1 with one small core, named as NMPSolrClient names the bap core. Solr runs
 * in a JVM of its own (main below): android-all on the test class path holds an older
 * org.apache.http than the one Solr's server side needs.
 */
class NMPSolrClientTest {
    companion object {
        private val core = NMPSolrClient.getCoreForIndex(NMPSolrClient.brand, "bap")
        private lateinit var solr: Process
        private lateinit var coreUrl: String

        @BeforeClass
        @JvmStatic
        fun startSolr() {
            val (process, url) = startLocalSolr(core, System.getProperty("surefire.test.class.path") ?: System.getProperty("java.class.path"))
            solr = process
            coreUrl = url
        }

        @AfterClass
        @JvmStatic
        fun stopSolr() {
            solr.destroy()
            solr.waitFor(30, TimeUnit.SECONDS)
        }
    }

    @Test
    fun `a query through NMPSolrClient returns the indexed documents`() {
        Http2SolrClient.Builder(coreUrl).build().use { indexer ->
            indexer.add(listOf(
                SolrInputDocument("id", "1", "heading", "Rød sykkel"),
                SolrInputDocument("id", "2", "heading", "Blå sofa"),
                SolrInputDocument("id", "3", "heading", "Sykkel til barn"),
            ))
            indexer.commit()
        }

        NMPSolrClient("bap", newHostsCheckInterval = 0).use { client ->
            // The named pod of this index does not resolve here; the client fails over to the
            // local Solr, which is added beside it.
            client.addSolrServer(coreUrl)
            repeat(3) {
                val ids = client.query(SolrQuery("heading:sykkel").addSort("id", SolrQuery.ORDER.asc))
                    .results.map { doc -> doc.getFieldValue("id") }
                assertEquals(listOf("1", "3"), ids)
            }
        }
    }
}

/**
 * Runs main below in a JVM of its own on [classPath] less android-all and returns that process and
 * the URL of its core [core].
 */
fun startLocalSolr(core: String, classPath: String): Pair<Process, String> {
    val solrClassPath = classPath.split(File.pathSeparator).filterNot { "android-all" in it }.joinToString(File.pathSeparator)
    val argFile = Files.createTempFile("classpath", ".args").toFile().apply {
        writeText("-cp \"${solrClassPath.replace("\\", "\\\\")}\"")
        deleteOnExit()
    }
    val urlFile = Files.createTempFile("solr", ".url").toFile().apply { deleteOnExit() }
    val java = Paths.get(System.getProperty("java.home"), "bin", "java").toString()
    val solr = ProcessBuilder(java, "@$argFile", "no.ralrizo.search.solr.NMPSolrClientTestKt", core, urlFile.path)
        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
        .redirectError(ProcessBuilder.Redirect.DISCARD)
        .start()
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(90)
    while (urlFile.length() == 0L && solr.isAlive && System.nanoTime() < deadline) Thread.sleep(100)
    check(urlFile.length() > 0) { "Solr did not start" }
    return solr to "${urlFile.readText().trim()}/$core"
}

/**
 * Starts Solr with the core named by the first argument, writes its base URL to the file named by
 * the second and runs until the test ends the process.
 */
fun main(args: Array<String>) {
    val (core, urlFile) = args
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
    val solr = JettySolrRunner(home.toString(), JettyConfig.builder().setPort(0).stopAtShutdown(true).build())
    solr.start()
    File(urlFile).writeText(solr.baseUrl.toString())
    Thread.currentThread().join()
}
