/*
 * Stateless Compose pieces of the shipping page. Each draws what it is given and reports taps
 * through callbacks, so all choices stay in the view model. Selectable lists are stacked
 * [ItemCard]s with [SelectableContent] inside. The header, meet-up and buy-now rows, the step's
 * buttons, the load-error view and the inline none-picked message read the page's models directly.
 * [NavigationView] picks the proceed text from whether the package size changed, and [ErrorView]
 * picks its texts from edit mode.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpSwitch
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.shipping.api.SellingOptions
import no.fenrivex.recommerce.adinput.shipping.data.ShippingNavigation
import no.fenrivex.recommerce.adinput.shipping.data.ShippingProvidersState
import no.fenrivex.recommerce.adinput.shipping.data.TitleText
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/** The icons of the address fields. */
object AdEditorIcons {
    /**
     * Each read returns the Material filled icon.
     */
    val Map: ImageVector get() = Icons.Filled.Place
    val House: ImageVector get() = Icons.Filled.Home
}

/** A selectable card of a list; the first and last of a list round their outer corners, a selected one has the primary border. */
@Composable
fun ItemCard(
    isSelected: Boolean,
    isFirst: Boolean = true,
    isLast: Boolean = true,
    subtitle: String? = null,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val radius = WarpTheme.dimensions.borderRadius3
    Card(
        modifier = Modifier.fillMaxWidth().padding(bottom = if (isLast) 0.dp else WarpTheme.dimensions.space1).clickable(onClick = onClick),
        shape = RoundedCornerShape(
            topStart = if (isFirst) radius else 0.dp,
            topEnd = if (isFirst) radius else 0.dp,
            bottomStart = if (isLast) radius else 0.dp,
            bottomEnd = if (isLast) radius else 0.dp,
        ),
        colors = CardDefaults.cardColors(containerColor = WarpTheme.colors.background.default),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(
            WarpTheme.dimensions.borderWidth1,
            if (isSelected) WarpTheme.colors.border.primary else WarpTheme.colors.border.default,
        ),
    ) {
        Column(modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1)) {
            content()
            // The subtitle goes under the caller's content and may hold tags.
            subtitle?.let {
                TextWithHtmlTags(text = it, modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2), style = WarpTextStyle.Detail)
            }
        }
    }
}

/** What a selectable card shows beside its control: its title, its text (which may hold tags), badges, an image and a label. */
@Composable
fun SelectableContent(
    modifier: Modifier = Modifier,
    color: Color,
    title: String,
    content: String,
    badges: PersistentList<String>,
    @DrawableRes image: Int?,
    imageDescription: String? = null,
    label: String? = null,
    altText: String? = null,
) {
    // The Row builds its own Modifier; the [modifier] parameter applies only to the image.
    Row(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space1), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            label?.let { WarpText(it, style = WarpTextStyle.DetailStrong, color = WarpTheme.colors.text.link) }
            WarpText(title, style = WarpTextStyle.BodyStrong)
            // altText, when given, is what accessibility reads instead of the tagged text.
            TextWithHtmlTags(text = content, style = WarpTextStyle.Caption, contentDescription = altText)
            // Each badge gets its own line under the text.
            badges.forEach { WarpText(it, style = WarpTextStyle.Detail) }
        }
        image?.let {
            Image(
                painter = painterResource(it),
                contentDescription = imageDescription,
                modifier = modifier,
                colorFilter = if (color == Color.Unspecified) null else ColorFilter.tint(color),
            )
        }
    }
}

/** The page's heading and its text. */
@Composable
fun HeaderView(header: TitleText) {
    // The page's description is passed as the subText of the other HeaderView.
    HeaderView(title = header.title, text = header.text, subText = header.description)
}

/** The link that opens the service's onboarding sheet. */
@Composable
fun OnboardingView(text: String, onClick: () -> Unit) {
    WarpText(
        text = text,
        style = WarpTextStyle.BodyStrong,
        color = WarpTheme.colors.text.link,
        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2).clickable(onClick = onClick),
    )
}

/** The choice not to ship but to meet the buyer: a switch that is on while [meetup]. */
@Composable
fun MeetUpView(title: String, text: String?, description: String?, meetup: Boolean, onOptOutClicked: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = WarpTheme.dimensions.space2).clickable(onClick = onOptOutClicked),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            WarpText(title, style = WarpTextStyle.BodyStrong, modifier = Modifier.semantics { heading() })
            text?.let { WarpText(it, style = WarpTextStyle.Caption) }
        }
        WarpSwitch(checked = meetup, onCheckedChange = { onOptOutClicked() }, contentDescription = title)
    }
    // The description sits under the row, outside its tap area.
    description?.let { WarpText(it, style = WarpTextStyle.Detail, modifier = Modifier.padding(top = WarpTheme.dimensions.space1)) }
}

/** Whether buyers may buy at the seller's price (buy now) or only make offers. */
@Composable
fun DefaultBuyNow(sellingOptions: SellingOptions, enabled: Boolean, onChanged: (Boolean) -> Unit) {
    WarpText(sellingOptions.selling, style = WarpTextStyle.BodyStrong, modifier = Modifier.padding(top = WarpTheme.dimensions.space2).semantics { heading() })
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = WarpTheme.dimensions.space1), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            // The banner shows whenever the page gives one, whether buy now is on or off.
            sellingOptions.buyNow.incentiveBanner?.let { WarpText(it, style = WarpTextStyle.DetailStrong, color = WarpTheme.colors.text.positive) }
            // On, the row shows the buy-now title and text. Off, it shows only the bid title.
            WarpText(if (enabled) sellingOptions.buyNow.title else sellingOptions.bid.title, style = WarpTextStyle.Body)
            if (enabled) WarpText(sellingOptions.buyNow.text, style = WarpTextStyle.Caption)
        }
        // onChanged gets the switch's new checked value.
        WarpSwitch(checked = enabled, onCheckedChange = onChanged, contentDescription = sellingOptions.buyNow.title)
    }
}

/** The step's buttons: on (its text for a changed package size where the page gives one) and back. */
@Composable
fun NavigationView(navigation: ShippingNavigation, hasPackageSizeChanged: Boolean, onProceedClicked: () -> Unit, onGoBackClicked: () -> Unit) {
    // proceedChanged is used only when the size changed and the page gives one. A changed size
    // with no proceedChanged falls back to proceed.
    val proceed = (if (hasPackageSizeChanged) navigation.proceedChanged else null) ?: navigation.proceed
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // Absent button texts show as empty buttons rather than failing.
        WarpButton(text = proceed.text.orEmpty(), onClick = onProceedClicked, fullWidth = true)
        WarpButton(text = navigation.back.text.orEmpty(), onClick = onGoBackClicked, style = WarpButtonStyle.Secondary, fullWidth = true)
    }
}

/** The page could not load: the ad may go on without shipping (or, edited, keep what it has). */
@Composable
fun ErrorView(editMode: Boolean, onProceed: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // The image is decorative, so accessibility skips it.
        Image(painter = painterResource(R.drawable.ic_shipping_error), contentDescription = null)
        // Title, subtitle and button each switch to their editing texts in edit mode.
        WarpText(
            stringResource(if (editMode) R.string.ad_editor_shipping_error_title_editing else R.string.ad_editor_shipping_error_title),
            style = WarpTextStyle.Title3,
        )
        WarpText(stringResource(if (editMode) R.string.ad_editor_shipping_error_subtitle_editing else R.string.ad_editor_shipping_error_subtitle))
        WarpButton(
            text = stringResource(if (editMode) R.string.ad_editor_shipping_error_button_editing else R.string.ad_editor_shipping_error_button),
            onClick = onProceed,
        )
    }
}

/** The providers' edit view of the previews, with the options of the given names picked. */
@Composable
internal fun ShippingOptionsCardPreview(selectedOptions: List<String>) {
    val options = getShippingOptions()
    // The map is keyed by product, but an option counts as picked when its name is in
    // [selectedOptions].
    ShowMultipleProvidersEditView(
        options = options.toPersistentList(),
        state = ShippingProvidersState(providersState = options.associate { it.product to (it.name in selectedOptions) }),
        onProviderSelected = {},
    )
}

/** Under a list that needs a pick: the message that none is picked, while it is not [isValid]. */
@Composable
fun InlineErrorView(isValid: Boolean) {
    // Nothing is drawn while the list is valid, so the layout takes no space for the message.
    if (!isValid) {
        WarpText(
            text = stringResource(R.string.ad_editor_shipping_error_none_selected),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            color = WarpTheme.colors.text.negative,
            style = WarpTextStyle.Detail,
        )
    }
}
