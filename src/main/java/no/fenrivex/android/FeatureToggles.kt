package no.fenrivex.android

/**
 * Which [Feature]s are on. A "nmp.feature.NAME" setting (true/false) wins; else a feature is on when
 * the gateway's last "Feature-Toggles" header named it; else its default holds.
 */
object FeatureToggles {
    @Volatile
    private var serverToggles: Set<String> = emptySet()

    @JvmStatic
    fun supports(feature: Feature): Boolean {
        System.getProperty("nmp.feature.${feature.name}")?.let { return it.toBoolean() }
        return feature.name in serverToggles || feature.defaultValue
    }

    /** Takes the comma-separated feature names that a gateway response enabled. */
    @JvmStatic
    fun updateFeatureToggles(header: String?) {
        if (header == null) return
        serverToggles = header.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }

    /** The comma-separated names of the features this app knows, sent to the gateway. */
    @JvmStatic
    fun getAvailableFeatures(): String = Feature.entries.joinToString(",") { it.name }
}
