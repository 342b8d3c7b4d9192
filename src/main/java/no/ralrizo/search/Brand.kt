/*
 * Enumerates the brands, each with a topic prefix (empty for FINN), and maps each brand to its
 * namespaces. TORI, DBA and BLOCKET use the extra shared namespaces and are the brands for which
 * useInfra20K8sNamespaces is true.
 */
package no.ralrizo.search

enum class Brand(val topicPrefix: String) {
    FINN(""),
    TORI("tori"),
    DBA("dba"),
    BLOCKET("blocket");

    fun isFinn() = this == FINN
    fun isTori() = this == TORI
    fun isDba() = this == DBA
    fun isBlocket() = this == BLOCKET

    /**
     * Namespaces active for a given brand.
     */
    fun activeNamespaces() = when(this) {
        FINN -> listOf(Namespace.DEFAULT)
        TORI -> listOf(Namespace.RECOMMERCE, Namespace.PLATFORM, Namespace.HORIZONTAL)
        DBA, BLOCKET -> listOf(Namespace.RECOMMERCE, Namespace.MOBILITY, Namespace.PLATFORM, Namespace.HORIZONTAL)
    }

    /**
     * Gives the active namespaces minus PLATFORM and HORIZONTAL; FINN keeps only DEFAULT.
     */
    fun verticalNamespaces() = when(this) {
        FINN -> listOf(Namespace.DEFAULT)
        TORI -> listOf(Namespace.RECOMMERCE)
        DBA, BLOCKET -> listOf(Namespace.RECOMMERCE, Namespace.MOBILITY)
    }

    fun useInfra20K8sNamespaces() = this == DBA || this == BLOCKET || this == TORI
}
