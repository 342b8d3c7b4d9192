package com.oblera.nmp.job.search.newsearch.domain.usecase

import no.fenrivex.bottomsheetfilter.service.AutoCompleteService

/** Gives the job search's suggestion collectors the autocomplete service they call. */
class GetAutocompleteSuggestionsUseCase(val autoCompleteService: AutoCompleteService)
