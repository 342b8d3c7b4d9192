package com.oblera.nmp.mobility.itempage.organisation

/** The gateway service for a dealer organisation's details (a Retrofit interface). */
interface OrgDetailsService
