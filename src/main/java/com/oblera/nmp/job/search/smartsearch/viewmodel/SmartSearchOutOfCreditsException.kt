package com.oblera.nmp.job.search.smartsearch.viewmodel

/** The smart search server's refusal when the user has used up the AI searches they may make. */
class SmartSearchOutOfCreditsException : Exception("No AI search credits left")
