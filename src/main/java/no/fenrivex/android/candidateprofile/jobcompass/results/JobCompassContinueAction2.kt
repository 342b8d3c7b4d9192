/*
 * Wraps the results view model as a no-argument function that forwards each call to onContinue.
 */
package no.fenrivex.android.candidateprofile.jobcompass.results

internal class JobCompassResultsContinueAction(
        private val viewModel: JobCompassResultsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onContinue()
    }
}
