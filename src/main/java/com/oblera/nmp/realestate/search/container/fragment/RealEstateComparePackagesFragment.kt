/*
 * Shows a screen that compares packages, built entirely in Jetpack Compose inside a fragment. The
 * fragment takes a ComparePackagesUI from its Koin-provided view model and passes it to
 * ComparePackagesScreen, which sits below a toolbar. ComparePackagesScreen renders a title and an
 * info box. Then, for each package, it renders a header row, the package's feature cards and, for
 * MEDIUM and LARGE packages only, a toggle button. Open state is kept at two levels: a per-package
 * flag decides whether all features or only MINIFIED ones are listed, and a per-feature flag
 * reveals that feature's details. A click on a package's header button sends that package up to
 * the fragment, which navigates using its type.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.RealEstateFrontpageGraphDirections
import com.oblera.nmp.realestateclient.ComparePackagesUI
import com.oblera.nmp.realestateclient.PackageUI
import com.oblera.nmp.realestateui.Toolbar
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Ease
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.realestateclient.DisplayTypeUI
import com.oblera.nmp.realestateclient.FeatureUI
import com.oblera.nmp.realestateclient.PackageTypeUI
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Hosts the comparison screen and keeps no state of its own beyond the view model reference.
 */
class RealEstateComparePackagesFragment : Fragment() {
    /**
     * Resolved lazily through Koin's viewModel delegate, so the instance belongs to this
     * fragment's ViewModelStore rather than to each composition.
     */
    private val viewModel:
            RealEstateComparePackagesViewModel by viewModel()

    /**
     * Returns a ComposeView instead of inflating a layout, so the whole screen is Compose content
     * with no XML views to bind.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        ComposeView(requireContext()).apply {
            setContent {
                // Taken from the view model inside setContent and passed unchanged to
                // ComparePackagesScreen; nothing in this file modifies it.
                val packagesData: ComparePackagesUI = viewModel.packagesData
                NMPTheme {
                    // safeDrawingPadding keeps the toolbar and the list clear of system bars and
                    // cutouts, with the toolbar stacked above the scrolling screen.
                    Column(
                        modifier = Modifier
                            .padding()
                            .fillMaxSize()
                            .safeDrawingPadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Back navigation goes through the shared navigator from getNavigator,
                        // while package clicks below use this fragment's NavController, so the two
                        // actions rely on different navigation paths.
                        Toolbar(
                            goBack = {
                                val context = requireContext()
                                getNavigator(context).goBack(context)
                            },
                            text = stringResource(
                                R.string.realestate_frontpage_compare_title
                            )
                        )
                        // Only the clicked package's type is passed to the destination, not the
                        // whole PackageUI.
                        ComparePackagesScreen(
                            ui = packagesData,
                            onPackageClick = { it: PackageUI ->
                                findNavController().navigate(
                                    RealEstateFrontpageGraphDirections.toComparePackageExample(it.type)
                                )
                            }
                        )
                    }
                }
            }
            
        }
}

/**
 * Draws the info card, with an icon beside ui.infoBox's title and body. The caller's modifier also
 * serves as the base for the inner Box, the icon, the Column and both texts; the only caller
 * passes the empty Modifier, so only the paddings added at each level take effect.
 */
@Composable
private fun InfoBox(
    modifier: Modifier,
    ui: ComparePackagesUI
) {
    // Padding is applied before background, so the coloured card is inset by space2 at the top and
    // sides instead of running edge to edge.
    Box(
        modifier = modifier
            .padding(top = WarpTheme.dimensions.space2)
            .padding(horizontal = WarpTheme.dimensions.space2)
            .background(
                color = WarpTheme.colors.background.infoSubtle,
                shape = WarpTheme.shapes.roundedMedium,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = modifier
                    .padding(top = WarpTheme.dimensions.space25)
                    .padding(start = WarpTheme.dimensions.space25),
                contentAlignment = Alignment.TopStart
            ) {
                WarpIcon(
                    modifier = modifier,
                    icon = WarpIconResources.info,
                    tint = WarpTheme.colors.icon.primary
                )
            }

            // Start padding of space2 separates the text from the icon, and the vertical and end
            // padding keep the text inside the coloured area.
            Column(
                modifier = modifier
                    .padding(vertical = WarpTheme.dimensions.space25)
                    .padding(start = WarpTheme.dimensions.space2)
                    .padding(end = WarpTheme.dimensions.space25),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                WarpText(ui.infoBox.title, modifier, style = WarpTextStyle.BodyStrong)
                WarpText(
                    ui.infoBox.info,
                    modifier.padding(top = WarpTheme.dimensions.space05),
                    style = WarpTextStyle.Body
                )
            }
        }
    }
}

/**
 * Shows one feature as a tappable card: a title with a chevron and, once opened, optional info
 * text, an optional heading and a list of feature strings.
 */
@Composable
private fun ExpandablePackageItem(
    modifier: Modifier = Modifier,
    ui: FeatureUI
) {
    // Each item keeps its own open state. Items are keyed by feature, so the state stays with its
    // feature when the package toggles and the list is refiltered.
    var expanded by remember {
        mutableStateOf(false)
    }
    // The chevron turns from 0 to 180 degrees over 300 ms on each toggle, so it points the other
    // way while the details are shown.
    val rotateAngle by animateFloatAsState(
        targetValue = if (expanded) {
            180f
        } else {
            0f
        },
        animationSpec = tween(300)
    )

    // The interaction source is remembered so press state survives recomposition, and the bounded
    // ripple is kept inside the card's bounds.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(bounded = true)
    // The order of modifiers matters here. The first horizontal padding acts as an outer margin,
    // background and clip produce the rounded card, and clickable after clip keeps the ripple
    // inside the corners. The last padding sits inside the clickable area, so the whole card
    // toggles the item, not just its text.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2)
            .background(
                color = WarpTheme.colors.background.subtle,
                shape = WarpTheme.shapes.roundedMedium
            )
            .clip(shape = WarpTheme.shapes.roundedMedium)
            .clickable(
                interactionSource = interactionSource,
                indication = indication
            ) {
                expanded = !expanded
            }
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space2
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weights 8 and 2, the title gets four fifths of the row and the chevron box gets
            // the last fifth, aligned to the end.
            WarpText(
                text = ui.title,
                modifier = Modifier.weight(8f),
                style = WarpTextStyle.BodyStrong
            )

            Box(modifier = Modifier.weight(2f), contentAlignment = Alignment.CenterEnd) {
                WarpIcon(
                    modifier = Modifier.rotate(rotateAngle),
                    icon = WarpIconResources.chevronDown,
                    size = WarpTheme.dimensions.icon.small
                )
            }
        }

        AnimatedVisibility(
            visible = expanded,
            modifier = Modifier,
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // info and featuresTitle are nullable and are skipped when null. The spacer below
                // is always drawn, so an item that has neither still opens by space25 of height.
                ui.info?.let { text ->
                    WarpText(
                        text = text,
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                        style = WarpTextStyle.Body
                    )
                }

                Spacer(modifier = Modifier.padding(top = WarpTheme.dimensions.space25))

                ui.featuresTitle?.let { featureTitle ->
                    WarpText(
                        text = featureTitle,
                        modifier = Modifier,
                        style = WarpTextStyle.BodyStrong
                    )
                }

                // Each entry of ui.features is drawn on its own line with a marker prefix and a
                // space05 gap above it; an empty list adds nothing.
                if (ui.features.isNotEmpty()) {
                    ui.features.forEach { feature ->
                        WarpText(
                            text = "\u2022 $feature",
                            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                            style = WarpTextStyle.Body
                        )
                    }
                }
            }
        }
    }
}

/**
 * A rounded label made of the ic_fire drawable and the most-popular string; PackageWithFeatures
 * shows it only beside LARGE packages.
 */
@Composable
private fun Badge(modifier: Modifier) {
    // One of two fixed colours is chosen from isSystemInDarkTheme rather than from a WarpTheme
    // colour token.
    val background = if (isSystemInDarkTheme()) {
        Color(4278421183)
    } else {
        Color(4292933375)
    }
    val text = stringResource(R.string.realestate_frontpage_compare_most_popular)
    Row(
        modifier = modifier.background(
            color = background,
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services treat the image as decorative and
        // read only the text beside it.
        Image(
            painter = painterResource(R.drawable.ic_fire),
            contentDescription = null,
            modifier = Modifier.padding(start = WarpTheme.dimensions.space1)
        )

        WarpText(
            text = text,
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space05, end = WarpTheme.dimensions.space1)
                .padding(vertical = WarpTheme.dimensions.space05),
            style = WarpTextStyle.Detail
        )
    }
}

/**
 * Lays out the scrolling page: title, info box, then each package in list order with its toggle
 * button when it has one, and space4 of room at the end. onPackageClick is passed unchanged to
 * every package header.
 */
@Composable
internal fun ComparePackagesScreen(ui: ComparePackagesUI, onPackageClick: (PackageUI) -> Unit) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            ui.title,
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space15)
                .padding(horizontal = WarpTheme.dimensions.space2),
            style = WarpTextStyle.Body
        )

        InfoBox(modifier = Modifier, ui)

        ui.packages.forEach {
            // One open flag per package, read both by PackageWithFeatures to choose which list to
            // show and by the button below for its label and icon. It is remembered by position
            // inside the loop rather than under key(), so it belongs to the slot: if ui.packages
            // changes length or order, a flag can end up attached to a different package.
            var expanded by remember {
                mutableStateOf(false)
            }

            PackageWithFeatures(
                modifier = Modifier,
                ui = it,
                expanded = expanded,
                onPackageClick = onPackageClick
            )

            // SMALL packages get no button, so their flag stays false and they only ever list
            // MINIFIED features. MEDIUM and LARGE packages can switch between the minified and
            // full lists, with see-all plus a plus icon when collapsed and see-less plus a minus
            // icon when expanded.
            when (it.type) {
                PackageTypeUI.SMALL -> {}

                PackageTypeUI.MEDIUM, PackageTypeUI.LARGE -> {
                    WarpButton(
                        text = if (expanded) {
                            stringResource(R.string.realestate_frontpage_compare_button_see_less)
                        } else {
                            stringResource(R.string.realestate_frontpage_compare_button_see_all_features)
                        },
                        onClick = {
                            expanded = !expanded
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = WarpTheme.dimensions.space2)
                            .padding(top = WarpTheme.dimensions.space25),
                        style = WarpButtonStyle.Secondary,
                        leadingIcon = {
                            Box(
                                modifier = Modifier
                                    .padding(end = WarpTheme.dimensions.space1),
                                contentAlignment = Alignment.TopStart
                            ) {
                                WarpIcon(
                                    modifier = Modifier,
                                    icon = if (expanded) {
                                        WarpIconResources.minus
                                    } else {
                                        WarpIconResources.plus
                                    },
                                    size = WarpTheme.dimensions.icon.small,
                                    tint = WarpTheme.colors.icon.primary
                                )
                            }
                        }
                    )
                }
            }
        }

        // Extra space4 at the bottom so the last card or button is not flush with the end of the
        // scroll area.
        Spacer(modifier = Modifier.padding(top = WarpTheme.dimensions.space4))
    }
}

/**
 * Renders a package header row followed by its feature cards, choosing which features to show from
 * the expanded flag that the caller owns.
 */
@Composable
private fun PackageWithFeatures(
    modifier: Modifier,
    ui: PackageUI,
    expanded: Boolean,
    onPackageClick: (PackageUI) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space4)
            .padding(start = WarpTheme.dimensions.space2)
            .padding(end = WarpTheme.dimensions.space05),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            WarpText(ui.title, modifier = Modifier, style = WarpTextStyle.Title3)
            if (ui.type == PackageTypeUI.LARGE) {
                // The badge is added only for LARGE packages, next to the title.
                Badge(Modifier.padding(start = WarpTheme.dimensions.space1))
            }
        }
        // Clicking passes this package's PackageUI to onPackageClick, and the fragment then
        // navigates using its type.
        WarpButton(
            text = ui.buttonText,
            onClick = {
                onPackageClick(ui)
            },
            modifier = Modifier,
            fullWidth = true,
            style = WarpButtonStyle.Quiet
        )
    }

    // Collapsed packages only show the minified features
    val displayedFeatures = remember(ui.features, expanded) {
        // Recomputed only when the feature list or the flag changes. Example: features typed
        // MINIFIED, a non-MINIFIED type, then MINIFIED give two cards when collapsed and three
        // when expanded, with the middle card appearing between the other two.
        if (expanded) {
            ui.features
        } else {
            ui.features.filter { it.displayType == DisplayTypeUI.MINIFIED }
        }
    }
    // animateContentSize smooths the column's change in height over 75 ms when the filtered list
    // grows or shrinks after a toggle.
    Column(
        modifier = Modifier.animateContentSize(
            animationSpec = tween(
                durationMillis = 75,
                easing = Ease
            )
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        displayedFeatures.forEach {
            // Without this key, when expanding inserts a card before an already-open one, the open
            // state would stay with the position and pass to whichever feature now sits there.
            key(it) {
                // The header's modifier parameter serves as the base for every card; the only
                // caller passes Modifier, so each card just gets space2 of top padding.
                ExpandablePackageItem(
                    modifier = modifier.padding(top = WarpTheme.dimensions.space2),
                    ui = it
                )
            }
        }
    }
}
