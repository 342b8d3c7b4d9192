/*
 * Declares the query key under which seller ad searches pass the owner id.
 */
package no.fenrivex.bap.usecase.seller

const val SEARCH_ORG_ID = "orgId"
