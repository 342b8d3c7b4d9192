/*
 * Holds two composable lambdas as fields of one object. The first renders a titled price row from
 * a title/content pair with small bottom padding. The second renders Price with fixed sample price
 * and shared-cost values.
 */
package no.fenrivex.realestate.price

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.nam2data.RealestatePrice
import no.fenrivex.nam2data.RealestateSharedCost
import theme.FinnTheme

@Suppress("ClassName")
public object ComposableSingletonsPrice {
	/**
	 * The Pair is destructured in the parameter list, so its first value becomes the title and its
	 * second the displayed price; the caller's modifier is extended with padding rather than
	 * replaced.
	 */
	internal val `lambda-1`: @Composable (Modifier, Pair<String, String>) -> Unit = { modifier, (title, content) ->
        PriceWithTitle(
            modifier = modifier.padding(
                bottom = FinnTheme.dimensions.paddingSmall
            ),
            title = title,
            price = content
        )
	}

	/**
	 * Every argument is a literal passed by position, so this lambda draws the same output on
	 * every call.
	 */
	internal val `lambda-2`: @Composable (() -> Unit) = {
        Price(
            price = RealestatePrice(
                29051L,
                77773L,
                "NOK",
                53123L,
                1850000L,
                22627L,
                "",
                225092L,
                8950000L,
                1028232L,
                9175092L
            ),
            cost = RealestateSharedCost(
                100000,
                0,
                "All the things"
            )
        )
	}
}
