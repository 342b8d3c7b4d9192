package com.oblera.nmp.foundation.adinput.managead.upsale

/** The verticals' ad management asks the same product-management endpoints as the foundation's. */
typealias UpsaleService = com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UpsaleService
