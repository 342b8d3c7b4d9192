package no.fenrivex.android

/**
 * Which [Feature]s are on. A "nmp.feature.NAME" setting (true/false) wins; then a preference kept in
 * the debug menu; else a feature is on when the gateway's last "Feature-Toggles" header named it; else
 * its default holds.
 */
object FeatureToggles {
    @Volatile
    private var serverToggles: Set<String> = emptySet()

    @Volatile
    private var debugPrefs: Map<Feature, Boolean> = emptyMap()

    @JvmStatic
    fun supports(feature: Feature): Boolean {
        System.getProperty("nmp.feature.${feature.name}")?.let { return it.toBoolean() }
        debugPrefs[feature]?.let { return it }
        return feature.name in serverToggles || feature.defaultValue
    }

    /** Takes the preferences kept in the debug menu, in place of the earlier ones. */
    @JvmStatic
    fun setDebugPrefs(prefs: Map<Feature, Boolean>) {
        debugPrefs = prefs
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
