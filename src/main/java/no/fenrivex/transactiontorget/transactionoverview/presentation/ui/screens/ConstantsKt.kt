/*
 * Shared constants for the transaction overview screens: an animation duration, view indexes, the
 * "purchases" and "sales" string keys, and a log tag.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.screens

const val CONTENT_ANIMATION_DURATION: Int = 500

const val EDIT_ADDRESS_VIEW_INDEX: Int = 2

const val OVERVIEW_VIEW_INDEX: Int = 1

const val PURCHASES: String = "purchases"

const val SALES: String = "sales"

const val SEARCH_VIEW_INDEX: Int = 2

const val TAG: String = "TransactionOverview"
