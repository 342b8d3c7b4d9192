package no.ralrizo.search

/**
 * HORIZONTAL and PLATFORM share the kafkaName "cv".
 */
enum class Namespace(val k8sName: String, val kafkaName: String, val k8sSearchName: String) {
    HORIZONTAL("horizontal", "cv", "horizontal-search"),
    RECOMMERCE("recommerce", "rc", "recommerce-search"),
    MOBILITY("mobility", "mb", "mobility-search"),
    REAL_ESTATE("real-estate", "re", "real-estate-search"),
    JOBS("jobs", "jb", "jobs-search"),
    PLATFORM("platform", "cv", "platform-search"),
    DEFAULT("default", "", "search");

    companion object {
        // Taken from FIAAS_NAMESPACE, else the first matching CONSTRETTO_TAGS entry, else DEFAULT
        val CURRENT: Namespace = (try {
            // An unknown FIAAS_NAMESPACE goes straight to DEFAULT without reading CONSTRETTO_TAGS.
            // A kebab-case name such as "real-estate" reads as its constant, REAL_ESTATE.
            System.getenv("FIAAS_NAMESPACE")?.let { Namespace.valueOf(it.uppercase().replace('-', '_')) }
                ?: System.getenv("CONSTRETTO_TAGS").split(",").firstNotNullOfOrNull {
                    try {
                        Namespace.valueOf(it.uppercase())
                    } catch (_: Exception) {
                        null
                    }
                }
        } catch (_: Exception) {
            DEFAULT
        }) ?: DEFAULT
    }
}
