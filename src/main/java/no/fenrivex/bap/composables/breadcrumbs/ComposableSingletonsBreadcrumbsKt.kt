/*
 * Holds one composable lambda that draws BreadcrumbsLayout with a fixed four-level breadcrumb list
 * whose click handlers do nothing.
 */
package no.fenrivex.bap.composables.breadcrumbs

import androidx.compose.runtime.Composable
import no.fenrivex.bap.util.RecommerceBreadcrumbData

@Suppress("ktlint:standard:backing-property-naming")
internal object ComposableSingletonsBreadcrumbsKt {
  @JvmField
  val lambda: @Composable (() -> Unit) = {
    val breadcrumbs: List<RecommerceBreadcrumbData> =
      listOf(
        RecommerceBreadcrumbData("Torget") { },
        RecommerceBreadcrumbData("Elektronikk og hvitevarer") { },
        RecommerceBreadcrumbData("Spill og konsoll") { },
        RecommerceBreadcrumbData("Spill") { },
      )
    BreadcrumbsLayout(breadcrumbs = breadcrumbs)
  }
}
