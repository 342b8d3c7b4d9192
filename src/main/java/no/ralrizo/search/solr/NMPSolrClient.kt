/*
 * Keeps a load-balanced Solr client's server list in step with DNS. At construction, and then on
 * an optional daemon timer, updateHosts counts the addresses behind the headless service name. It
 * builds one numbered host URL per address, or a fallback count when none resolve. It adds those
 * that are not zombies and removes zombies that are no longer listed. The shared lbHost endpoint
 * stays in the list only while zombies exist or no hosts are known. Scheme, namespace and domain
 * depend on whether the process runs in Kubernetes and on the brand.
 */
package no.ralrizo.search.solr

import java.net.InetAddress
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

import no.ralrizo.search.Brand
import no.ralrizo.search.BrandManager
import no.ralrizo.search.ConstrettoUtil.IS_K8S
import no.ralrizo.search.ConstrettoUtil.IS_PROD

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.core.util.NetUtils
import org.apache.solr.client.solrj.impl.Http2SolrClient
import org.apache.solr.client.solrj.impl.LBHttp2SolrClient
import org.constretto.util.StaticlyCachedConfiguration

/**
 * The defaults read the companion's brand and index tables. With IS_PROD set and alert false, an
 * index missing from getDefaultNumServersForIndex throws, unless fallbackNumNamedHosts is given.
 */
class NMPSolrClient(
    val index: String,
    val core: String = getCoreForIndex(brand, index),
    private val alert: Boolean = false,
    private val fallbackNumNamedHosts: Int = getDefaultNumServersForIndex(index, alert),
    private val newHostsCheckInterval: Long = 1.minutes.inWholeMilliseconds,
    private val aliveCheckInterval: Int = 30.seconds.inWholeMilliseconds.toInt(),
    private val connectTimeOut: Int = 5000,
    private val idleTimeout: Int = 30.seconds.inWholeMilliseconds.toInt(),
    val name: String = "nmpsolrclient_$index"
) : LBHttp2SolrClient(buildClient(Http2SolrClient.Builder(), connectTimeOut, idleTimeout)) {

    private val namespace = getNamespace(index);
    private val service: String = if (alert) "$index-alert" else index
    /**
     * A blank namespace falls back to ".search", so "bap" gives
     * solr-bap-headless.search.svc.cluster.local. With ".recommerce-search" it gives
     * solr-bap-headless.recommerce-search.svc.cluster.local.
     */
    private val headlessHost =
        "solr-$service-headless${if (namespace.isBlank()) ".search" else namespace}.svc.cluster.local"
    /**
     * With alert true, service becomes "bap-alert", so lbHost points at solr-bap-alert and not at
     * solr-bap.
     */
    val lbHost = "${httpOrHttps}://solr-$service$namespace${DOMAIN}/solr/$core"
    private var hostsTimer: Timer? = null

    /**
     * This runs after the property initialisers above, which updateHosts needs. hostsTimer must
     * stay declared before this block, or its null initialiser would overwrite the timer set here.
     */
    init {
        LOG.info("NMP_SOLR_CLIENT: Creating SOLR client: $IS_K8S, prod: $IS_PROD, dev: ${!IS_PROD}. localhost: $LOCAL_HOST_NAME, client: $this")
        setAliveCheckInterval(aliveCheckInterval)
        updateHosts();
        // An interval of 0 disables refreshing. The first timed run comes one interval after
        // construction, because updateHosts has just run.
        if (newHostsCheckInterval > 0) {
            hostsTimer = timer(
                initialDelay = newHostsCheckInterval,
                period = newHostsCheckInterval,
                daemon = true
            ) { updateHosts() }
        }
    }

    private fun updateHosts() {
        // A count of 0 means outside Kubernetes or a failed lookup. The fallback count is then
        // used: prod "odin" gives solr-odin-0 through solr-odin-11, and a fallback of 0 gives no
        // hosts.
        var numRealHosts = countFromHeadless()
        val hostNames = (0.until(
            if (numRealHosts > 0) numRealHosts else fallbackNumNamedHosts
        )).map { "${httpOrHttps}://solr-$service-${it}${namespace}${DOMAIN}/solr/${core}" }

        // Zombie keys are compared as exact strings, so host URLs must be built the same way on
        // every run.
        val ZOMBIES = zombieServers.keys;
        // do not add hosts that are currently zombies
        hostNames.forEach {
            if (it in ZOMBIES) {
                LOG.warn("NMP_SOLR_CLIENT: $it in zombies - will not add to live servers.");
            } else {
                addSolrServer(it);
            }
        }

        // A zombie whose URL is no longer generated, for example after a scale-down, is removed
        // rather than retried.
        val zombiesInDiscoveryList = ZOMBIES.filter { it !in hostNames };
        zombiesInDiscoveryList.forEach {
            LOG.warn("NMP_SOLR_CLIENT: removing zombie: $it"); tryRemoveSolrServer(
            it
        );
        }

        // With hosts known and no zombies, lbHost is dropped; otherwise it is added as a backstop.
        // For lbOnlyClient outside Kubernetes the list is empty, so only lbHost serves.
        if (hostNames.isNotEmpty() && ZOMBIES.isEmpty()) {
            tryRemoveSolrServer(lbHost); // only use lb host while there are zombies or no known hosts
        } else {
            LOG.warn("NMP_SOLR_CLIENT: Adding lb-host during deployment. zombies: ${zombieServers}, num hosts: ${hostNames.size}, lbhost: $lbHost")
            addSolrServer(lbHost);
        }


        LOG.info("NMP_SOLR_CLIENT: Updated SolrServer List for $service. Added ${hostNames.size} hosts. removed ${zombiesInDiscoveryList.size} zombies. ")

    }

    /**
     * The number of addresses the headless name resolves to is used as the replica count. Any
     * lookup exception counts as 0.
     */
    private fun countFromHeadless(): Int {
        return if (IS_K8S) {
            var hosts: Int
            try {
                var address = InetAddress.getAllByName(headlessHost)
                hosts = address.size
            } catch (e: Exception) {
                LOG.warn("NMP_SOLR_CLIENT: Got exception calling headless: ${e.message}")
                hosts = 0;
            }
            if (hosts <= 0) {
                LOG.warn("NMP_SOLR_CLIENT: no hosts returned from headless.");
            }
            hosts
        } else {
            0
        }
    }

    /**
     * Failures are logged instead of thrown, so they cannot escape updateHosts and end the timer
     * thread.
     */
    private fun tryRemoveSolrServer(host: String) {
        try {
            removeSolrServer(host);
        } catch (e: Exception) {
            LOG.warn("NMP_SOLR_CLIENT: Exception removing $host from solr client", e)
        }
    }

    /**
     * The timer is cancelled first, so no refresh runs against a closed client.
     */
    override fun close() {
        hostsTimer?.cancel()
        super.close()
    }

    override fun toString() =
        "$name(index='$index', service='$service', core='$core', alert=$alert, numNamed=$fallbackNumNamedHosts, newHostsCheckInterval=$newHostsCheckInterval, aliveCheckInterval=$aliveCheckInterval, connectTimeOut=$connectTimeOut, idleTimeout=$idleTimeout, lbHost='$lbHost')"


    /**
     * Returns a dot-prefixed namespace only in Kubernetes for brands using infra20 namespaces. An
     * empty result makes headlessHost use ".search".
     */
    private fun getNamespace(index: String): String {
        if (IS_K8S && (brand.useInfra20K8sNamespaces())) {
            return when (index) {
                "bap" -> ".recommerce-search";
                "odin", "autocomplete" -> ".horizontal-search";
                "motor" -> ".mobility-search";
                else -> "";
            }
        } else {
            return "";
        }
    }

    companion object {
        val brand: Brand = BrandManager.brand
        val finn: Boolean = brand.isFinn()
        val nmp: Boolean = !finn
        /**
         * Read from the urlDomain key; used as DOMAIN outside Kubernetes and in clickableUrl.
         */
        val LOGGING_DOMAIN: String = StaticlyCachedConfiguration.config("classpath:commons-search-servers.ini")
            .evaluateToString("urlDomain")

        private val LOCAL_HOST_NAME = NetUtils.getLocalHostname()
        private val LOG = LogManager.getLogger(NMPSolrClient::class.java)
        private val httpOrHttps = if (IS_K8S) "http" else "https"
        /**
         * In Kubernetes the suffix is empty when the local host name ends with or contains
         * ".search", or when the brand uses namespaces. Otherwise ".search" is appended to short
         * service names.
         */
        private val DOMAIN = if (IS_K8S) {
            if (LOCAL_HOST_NAME.endsWith(".search")) {
                "";
            } else {
                if (LOCAL_HOST_NAME.contains(".search.") || brand.useInfra20K8sNamespaces()) {
                    "";
                } else {
                    ".search";
                }
            }
        } else {
            LOGGING_DOMAIN
        }

        fun buildClient(
            builder: Http2SolrClient.Builder,
            connectTimeOut: Int,
            idleTimeout: Int
        ): Http2SolrClient {
            return builder.connectionTimeout(connectTimeOut).idleTimeout(
                idleTimeout
            ).build()
        }

        /**
         * Non-prod or alert clients fall back to a single named host.
         */
        private fun getDefaultNumServersForIndex(index: String, alert: Boolean): Int {
            return if (IS_PROD && !alert) when (index) {
                "autocomplete" -> 1
                "bap" -> 10
                "estate" -> 4
                "job" -> 3
                "motor" -> 6
                "odin" -> 12
                else -> throw IllegalArgumentException("unknown index: $index")
            } else {
                1
            }
        }

        /**
         * Only "autocomplete" and "job" have fixed cores; every other index uses "finn" or "ads"
         * by brand.
         */
        fun getCoreForIndex(brand: Brand, index: String): String {
            return when (index) {
                "autocomplete" -> "autocomplete"
                "job" -> "classified"
                else -> if (brand.isFinn()) "finn" else "ads"
            }
        }

        /**
         * A client with no fallback hosts, no refresh timer and a one-day alive check. Outside
         * Kubernetes it ends up with lbHost as its only server.
         */
        fun lbOnlyClient(index: String) = NMPSolrClient(index, alert=false, fallbackNumNamedHosts = 0, newHostsCheckInterval = 0, aliveCheckInterval = 1.days.inWholeMilliseconds.toInt(), name="${index}_lbhost")


    }

}
