package com.oblera.nmp.recommerce.search.results

import com.oblera.nmp.recommerce.search.semanticsearch.data.experiment.ExploreEntryPointExperiment

/** Whether the AI search serves this page, and which of its entry points ([variant]) the page shows. */
data class ExploreEntryPointConfig(val isAvailable: Boolean, val variant: ExploreEntryPointExperiment)
