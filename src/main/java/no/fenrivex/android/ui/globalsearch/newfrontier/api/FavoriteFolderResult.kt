/*
 * Result subtype whose folderId is derived from its link path.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

class FavoriteFolderResult : Result() {
    /**
     * The whole path must be a number, e.g. "42" gives 42; any other path makes toLong throw
     * NumberFormatException.
     */
    val folderId: Long get() = link.path.toLong()
}
