/*
 * Each lambda is a val built once, so every use shares the same instance. The three ListingContent
 * lambdas pass a plain Modifier and an empty third lambda, and differ only in the State they pass.
 */
package obvolia.listing.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import obvolia.listing.domain.Item
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.ui.components.compose.result.State

// Composable lambdas used by the listing screen: the back arrow icon and the listing content in its
// success, loading and error states.
internal object ComposableSingletonsListingScreenKt {
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$37406936`: @Composable () -> Unit = {
        WarpIcon(icon = WarpIconResources.arrowLeft)
    }

    /**
     * The two items share description and URL and differ only in id and price, 100 and 2000.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-1605127459`: @Composable () -> Unit = {
        val items =
            listOf(
                Item(
                    "1",
                    "Test",
                    100,
                    "www.url.com",
                ),
                Item(
                    "2",
                    "Test",
                    2000,
                    "www.url.com",
                ),
            )
        ListingContent(
            Modifier,
            State.Success(items),
            {},
        )
    }

    /**
     * State.Loading carries neither items nor an error.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-127284696`: @Composable () -> Unit = {
        ListingContent(
            Modifier,
            State.Loading,
            {},
        )
    }

    /**
     * The error state wraps a bare Throwable whose message is "Error".
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$1735616436`: @Composable () -> Unit = {
        ListingContent(
            Modifier,
            State.Error(
                Throwable(
                    "Error",
                ),
            ),
            {},
        )
    }
}
