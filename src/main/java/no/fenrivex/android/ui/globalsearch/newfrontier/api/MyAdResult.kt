/*
 * Result subtype with no members of its own, used only as a distinct type.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

class MyAdResult : Result()
