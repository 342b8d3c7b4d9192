/*
 * Renders a support section as a divider, a heading with the support title, and one clickable icon
 * row for each support action that is present, ending with a spacer. Rows appear in a fixed order:
 * cancel, complaints, shipping, help center. Each row hands its Action, wrapped in the matching
 * SupportUiEvents case, to the caller's callback. The preview builds a fully populated Support to
 * show all four rows in both night and light modes.
 */
package no.fenrivex.transactiontorget.common

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Support
import no.fenrivex.transactiontorget.SupportActions
import no.fenrivex.transactiontorget.compose.IconWithText

@Composable
fun SupportView(support: Support, onSupportActionClicked: (SupportUiEvents) -> Unit) {
    HorizontalDivider(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
    WarpText(
        modifier =
            Modifier
                .padding(start = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space1)
                .semantics { heading() },
        text = support.title,
        style = WarpTextStyle.BodyStrong,
    )
    // A null action leaves its row out entirely; a present action with null text still shows a
    // clickable row, with an empty label.
    support.supportActions.cancelTransaction?.let {
        IconWithText(text = it.text ?: "", icon = WarpIconResources.cancel) {
            onSupportActionClicked(SupportUiEvents.CancelTransaction(it))
        }
    }
    support.supportActions.complaintsArticle?.let {
        IconWithText(text = it.text ?: "", icon = WarpIconResources.warning) {
            onSupportActionClicked(SupportUiEvents.ComplaintsArticle(it))
        }
    }
    support.supportActions.shippingIssuesArticle?.let {
        IconWithText(text = it.text ?: "", icon = WarpIconResources.shipping) {
            onSupportActionClicked(SupportUiEvents.ShippingIssuesArticle(it))
        }
    }
    support.supportActions.helpCenter?.let {
        IconWithText(text = it.text ?: "", icon = WarpIconResources.question) {
            onSupportActionClicked(SupportUiEvents.HelpCenter(it))
        }
    }
    Spacer(Modifier.height(WarpTheme.dimensions.space2))
}

@Preview(uiMode = UI_MODE_NIGHT_YES)
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun SupportViewPreview() {
    val cancelTransaction = Action(text = "Cancel transaction")
    val complaintsArticle = Action(text = "Complaints")
    val helpCenter = Action(text = "Help center")
    val shippingIssuesArticle = Action(text = "Shipping issues")
    // These arguments are positional, so they bind in the constructor's parameter order, not by
    // the variable names.
    val actions = SupportActions(cancelTransaction, helpCenter, complaintsArticle, shippingIssuesArticle)
    val support = Support(title = "Support", supportActions = actions)
    NMPTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The no-op callback means taps do nothing in the preview.
            SupportView(support, onSupportActionClicked = {})
        }
    }
}
