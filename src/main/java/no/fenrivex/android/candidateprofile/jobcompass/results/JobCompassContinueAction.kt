/*
 * Adapts the results view model's continue handler into a plain no-argument function.
 */
package no.fenrivex.android.candidateprofile.jobcompass.results

internal class JobCompassContinueAction(
        private val viewModel: JobCompassResultsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onContinue()
    }
}
