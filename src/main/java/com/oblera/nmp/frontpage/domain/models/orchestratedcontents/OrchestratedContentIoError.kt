/*
 * I/O failure variant of OrchestratedContentError, holding the failure as a message string.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class OrchestratedContentIoError(val error: String) : OrchestratedContentError
