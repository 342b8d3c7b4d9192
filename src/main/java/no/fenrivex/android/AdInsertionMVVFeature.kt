/*
 * Computes Feature.AD_INSERTION_MVV support once, on first access, and caches it.
 */
package no.fenrivex.android

object AdInsertionMVVFeature {
    val isSuppported: Boolean by lazy {
        Feature.AD_INSERTION_MVV.isSupported()
    }
}
