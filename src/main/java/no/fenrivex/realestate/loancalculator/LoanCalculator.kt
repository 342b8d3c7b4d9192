/*
 * Hosts a view-based loan calculator in Compose, created through AndroidView and initialized from
 * the given view model.
 */
package no.fenrivex.realestate.loancalculator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun LoanCalculator(
    modifier: Modifier = Modifier,
    viewModel: LoanCalculatorData,
) {
  AndroidView(
      factory = { context ->
        LoanCalculatorView(context).also {
          // Factory runs once per view creation, so init gets the view model values present then.
          it.init(
              viewModel.loanResponse,
              viewModel.saveLoanState,
              viewModel.baseUrl,
              viewModel.adId,
          )
        }
      },
      modifier = modifier,
  )
}
