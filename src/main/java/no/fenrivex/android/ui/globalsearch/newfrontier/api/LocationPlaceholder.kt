/*
 * Singleton Result whose isGroupHeader starts out as true.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

object LocationPlaceholder : Result() {
    override var isGroupHeader: Boolean = true
}
