/*
 * Keeps one SolrClient per exact URL string in a shared concurrent map and returns the same
 * instance on later calls. getClient creates HTTP clients, getCloudClient creates cloud clients,
 * and both use the same keys. putServer registers or replaces an entry directly.
 */
package no.ralrizo.search.solr;

import com.google.common.base.Splitter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.solr.client.solrj.SolrClient;
import org.apache.solr.client.solrj.impl.CloudSolrClient;
import org.apache.solr.client.solrj.impl.HttpSolrClient;

import static java.util.Optional.empty;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

public class SolrClientCache {
    private final static Logger LOG = LogManager.getLogger(SolrClientCache.class);
    private static final Map<String, SolrClient> SERVERS = new ConcurrentHashMap<>();

    public static void putServer(final String url, final SolrClient client) {
        SERVERS.put(url, client);
    }

    public static SolrClient getCloudClient(final String mainUrl) {
        return SERVERS.computeIfAbsent(mainUrl, url -> {
            final String[] collectionQuery = url.split("\\?", 2);
            CloudSolrClient cloudSolrClient = new CloudSolrClient.Builder(List.of(collectionQuery[0]), empty()).build();
            if (collectionQuery.length == 2) {
                final Map<String, String> queryMap = Splitter.on("&").withKeyValueSeparator("=").split(collectionQuery[1]);
                if (queryMap.containsKey("collection")) {
                    cloudSolrClient.setDefaultCollection(queryMap.get("collection"));
                } else {
                    LOG.warn("Creating CloudSolrClient without collection: {}", mainUrl);
                }
            }
            return cloudSolrClient;
        });
    }

    /**
     * Clients get a 5 s connect timeout and a 20 s socket timeout.
     */
    public static SolrClient getClient(final String url) {
        return SERVERS.computeIfAbsent(url, s ->
                new HttpSolrClient.Builder(s)
                        .withConnectionTimeout(5000, MILLISECONDS)
                        .withSocketTimeout(20_000, MILLISECONDS)
                        .build());
    }

}
