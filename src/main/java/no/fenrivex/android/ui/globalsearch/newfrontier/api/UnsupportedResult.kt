/*
 * A single shared Result instance with no fields of its own.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

object UnsupportedResult : Result() {
}
