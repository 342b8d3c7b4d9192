/*
 * Renders the finance section of a real estate item page as a top-aligned, start-aligned column:
 * an optional loan entry, then an optional insurance link. Each link click passes that entry's URL
 * to onUsefulLink, so the caller decides how to open it.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.realestate.itempage.screens.model.FinanceLinkUI
import com.oblera.nmp.realestate.itempage.screens.model.FinanceUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.realestate.usefulLinks.LinkButton

@Composable
fun RealEstateFinance(
    modifier: Modifier = Modifier,
    finance: FinanceUI,
    onUsefulLink: (String) -> Unit,
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The loan takes one of two shapes. Heading draws a bold title, a link and an optional
        // detail line. Simple draws a single link whose external flag comes from the model.
        when (val loan = finance.loan) {
            is FinanceLinkUI.Heading -> {
                WarpText(
                    text = loan.heading,
                    modifier = Modifier,
                    style = WarpTextStyle.BodyStrong,
                )

                // The link text is the subheading rather than the heading, and this link is always
                // marked internal whatever its URL.
                LinkButton(
                    modifier = Modifier.padding(top = WarpDimensions.space1),
                    link = loan.subHeading,
                    external = false,
                    onUsefulLink = { onUsefulLink(loan.url) },
                )

                loan.description?.let { description ->
                    WarpText(
                        modifier = Modifier.padding(top = WarpDimensions.space05),
                        text = description,
                        style = WarpTextStyle.Detail,
                    )
                }
            }

            is FinanceLinkUI.Simple -> {
                LinkButton(
                    modifier = Modifier.padding(top = WarpDimensions.space1),
                    link = loan.heading,
                    external = loan.isExternal,
                    onUsefulLink = { onUsefulLink(loan.url) },
                )
            }

            // Without a loan no loan block is drawn, but the insurance link below can still
            // appear.
            null -> {
            }

        }

        finance.insurance?.let { cta ->
            LinkButton(
                modifier = Modifier.padding(top = WarpDimensions.space1),
                link = cta.heading,
                external = cta.isExternal,
                onUsefulLink = { onUsefulLink(cta.url) },
            )
        }

    }
}
