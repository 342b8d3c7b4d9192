/*
 * Holds one process-wide brand set by init; getBrand throws IllegalStateException until init has
 * been called.
 */
package no.ralrizo.search

object CurrentBrand {
    private var currentBrand: Brand? = null

    fun init(brand: Brand) {
        currentBrand = brand
    }

    fun getBrand(): Brand {
        return currentBrand ?: throw IllegalStateException("You need to call init with current brand")
    }
}
