/*
 * Passes the given text straight to the view model's sendInput and does nothing else.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.onInputSendClicked(
    jobSmartSearchViewModel: JobSmartSearchViewModel,
    input: String
) {
    jobSmartSearchViewModel.sendInput(input)
}
