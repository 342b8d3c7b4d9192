/*
 * Renders one entry of a lazy list of product package sections, picking an included or an excluded
 * layout from the section's enabled flag. The class holds the whole list and is called with a list
 * index. Each layout shows a heading row with an icon, then every paragraph's optional heading and
 * its body, indented by space4. The excluded layout uses the subtle text color for all of its
 * text.
 */
package com.oblera.nmp.mobility.adinput.product.choice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.foundation.adinput.R as FoundationR
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackageSection
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Holds the full section list so that a lazy list can call the instance with each index; the
 * section is looked up again on every composition.
 */
internal class ProductPackageSectionItem(
    private val items: List<ProductPackageSection>,
) {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be in 0 until items.size, or the list lookup throws.
        val packageSection = items[index]
        // Enabled sections get a positive check icon, and disabled ones get a negative close icon
        // and a subtle-colored heading.
        if (packageSection.enabled) {
            Row(
                modifier = Modifier.padding(top = WarpDimensions.space3, bottom = WarpDimensions.space2),
                horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
                verticalAlignment = Alignment.Top,
            ) {
                // The string is resolved here because stringResource is composable and cannot be
                // called inside the non-composable semantics block below.
                val packageContentDescription =
                    stringResource(FoundationR.string.publish_choices_accessibility_package_content)
                WarpIcon(
                    modifier = Modifier
                        .testTag("MoreInfoIncludedItemIcon")
                        .semantics {
                            // Screen readers announce this package-content description for the
                            // check icon.
                            contentDescription = packageContentDescription
                        },
                    icon = WarpIconResources.check,
                    size = WarpTheme.dimensions.icon.default,
                    tint = WarpTheme.colors.icon.positive,
                )
                // Marking the title as a heading lets screen reader users jump between sections.
                WarpText(
                    text = packageSection.heading,
                    style = WarpTextStyle.Title4,
                    modifier = Modifier.semantics { heading() },
                )
            }
            // A paragraph whose heading is null shows its body alone.
            packageSection.paragraphs.forEach { paragraph ->
                paragraph.heading?.let {
                    // The paragraph heading has only horizontal padding, so it sits directly above
                    // its body.
                    WarpText(
                        text = it,
                        style = WarpTextStyle.BodyStrong,
                        modifier = Modifier.padding(horizontal = WarpDimensions.space4),
                    )
                }
                // Only the body carries bottom padding, which spaces one paragraph from the next.
                WarpText(
                    text = paragraph.body,
                    modifier = Modifier.padding(
                        start = WarpDimensions.space4,
                        end = WarpDimensions.space4,
                        bottom = WarpDimensions.space2,
                    ),
                )
            }
        } else {
            // Same padding and spacing as the enabled row, so both layouts line up in the list.
            Row(
                modifier = Modifier.padding(top = WarpDimensions.space3, bottom = WarpDimensions.space2),
                horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
                verticalAlignment = Alignment.Top,
            ) {
                // The close icon uses the same size as the check icon, so only the icon and tint
                // differ between the two rows.
                WarpIcon(
                    modifier = Modifier
                        .semantics {
                            // The close icon is hidden from accessibility services, so screen
                            // readers read only the heading text of an excluded section.
                            invisibleToUser()
                        }
                        .testTag("MoreInfoExcludedItemIcon"),
                    icon = WarpIconResources.close,
                    size = WarpTheme.dimensions.icon.default,
                    tint = WarpTheme.colors.icon.negative,
                )
                // With supportText set, the resource is formatted with supportText first and the
                // heading second, for example "A" and "B" in that order. With supportText null,
                // the plain heading is shown.
                val headingText =
                    packageSection.supportText?.let {
                        stringResource(
                            R.string.mobility_product_packages_excluded_item,
                            it,
                            packageSection.heading,
                        )
                    } ?: packageSection.heading
                // The subtle color sets the excluded title apart from the enabled one, which uses
                // the default text color.
                WarpText(
                    text = headingText,
                    style = WarpTextStyle.Title4,
                    color = WarpTheme.colors.text.subtle,
                    modifier = Modifier.semantics {
                        heading()
                    },
                )
            }
            // Same rule as the enabled branch: a paragraph with no heading shows its body alone.
            packageSection.paragraphs.forEach { paragraph ->
                paragraph.heading?.let {
                    // Same layout as the enabled paragraph heading, but in the subtle color.
                    WarpText(
                        text = it,
                        style = WarpTextStyle.BodyStrong,
                        modifier = Modifier.padding(horizontal = WarpDimensions.space4),
                        color = WarpTheme.colors.text.subtle,
                    )
                }
                // Same padding as the enabled body, so only the color differs.
                WarpText(
                    text = paragraph.body,
                    modifier = Modifier.padding(
                        start = WarpDimensions.space4,
                        end = WarpDimensions.space4,
                        bottom = WarpDimensions.space2,
                    ),
                    color = WarpTheme.colors.text.subtle,
                )
            }
        }
    }
}
