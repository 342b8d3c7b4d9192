/*
 * Result subtype that adds no members of its own and only marks the kind of result.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

class AdResult : Result()
