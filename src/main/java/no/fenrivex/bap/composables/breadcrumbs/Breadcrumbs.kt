package no.fenrivex.bap.composables.breadcrumbs

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.bap.model.AdRecommerceBreadcrumbData
import no.fenrivex.bap.model.RecommerceResult
import no.ralrizo.search.SearchKey

/** One step of the breadcrumb trail: its name and what a tap on it does. */
data class RecommerceBreadcrumbData(val name: String, val onClick: () -> Unit)

/** The ad's category trail; a tap on a step searches the recommerce ads of that category. */
@Composable
fun Breadcrumbs(context: Context, adResult: RecommerceResult) {
    val trail = when (adResult) {
        is RecommerceResult.Recommerce -> adResult.breadcrumbs
        is RecommerceResult.RecommerceShopProfileAd -> adResult.breadcrumbs
        is RecommerceResult.RecommercePreview -> adResult.breadCrumbs
    }?.breadcrumbList.orEmpty()
    if (trail.isEmpty()) return
    BreadcrumbsLayout(
        breadcrumbs = trail.map { step ->
            RecommerceBreadcrumbData(step.name) {
                getNavigator(context).set(context, GlobalScreens.SearchList(step.searchParameters(), SearchKey.SEARCH_ID_BAP_ALL))
            }
        },
    )
}

/** The search parameters of a step ("name=value" each). */
private fun AdRecommerceBreadcrumbData.searchParameters(): Map<String, List<String>> =
    relatedParameters.mapNotNull { parameter ->
        parameter.split('=', limit = 2).takeIf { it.size == 2 }
    }.groupBy({ it[0] }, { it[1] })

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BreadcrumbsLayout(modifier: Modifier = Modifier, breadcrumbs: List<RecommerceBreadcrumbData>) {
    FlowRow(modifier = modifier) {
        breadcrumbs.forEachIndexed { index, crumb ->
            WarpText(
                text = crumb.name,
                modifier = Modifier.clickable(onClick = crumb.onClick),
                style = WarpTextStyle.Detail,
                color = WarpTheme.colors.text.link,
            )
            if (index < breadcrumbs.lastIndex) WarpText(text = " / ", style = WarpTextStyle.Detail)
        }
    }
}
