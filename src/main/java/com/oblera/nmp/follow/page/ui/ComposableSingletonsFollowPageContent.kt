/*
 * Supplies ready-made composable lambdas for the follow page, from small pieces such as empty-list
 * messages, an icon and a header title up to the whole page filled with fixed sample data. The
 * themed lambda at the end reuses the full-page lambda rather than building its own, so any change
 * to the sample page shows in both.
 */
package com.oblera.nmp.follow.page.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.follow.page.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources

internal object `ComposableSingletons$FollowPageContentKt` {
    /**
     * Its receiver is a lazy list item scope, so it can only serve as item content; it shows the
     * empty-followers title and body.
     */
    internal val `lambda$1196627331`: @Composable LazyItemScope.() -> Unit = @Composable {
        EmptyFollowContent(
            titleRes = R.string.empty_followers_title,
            bodyRes = R.string.empty_followers_body
        )
    }

    /**
     * Same shape as the followers variant, but it uses the empty-following strings.
     */
    internal val `lambda$-32190732`: @Composable LazyItemScope.() -> Unit = @Composable {
        EmptyFollowContent(
            titleRes = R.string.empty_following_title,
            bodyRes = R.string.empty_following_body
        )
    }

    internal val `lambda$1137718144`: @Composable () -> Unit = @Composable {
        WarpIcon(
            imageRes = WarpIconResources.arrowLeft
        )
    }

    internal val `lambda$-1994962753`: @Composable () -> Unit = @Composable {
        WarpText(
            text = stringResource(R.string.follow_page_header_title),
            style = WarpTextStyle.Title3
        )
    }

    internal val `lambda$242785144`: @Composable () -> Unit = @Composable {
        // Both tabs get four sellers with ids 0 to 3. In following, seller 2 has isFollowing and
        // isFollowingUser both true, 3 has only isFollowing, 1 has only isFollowingUser, and 0 has
        // neither; in followers, 1 and 2 are marked. The paging figures (page 1 of 2, 45 items)
        // are set on their own and do not come from the list size.
        FollowPageContent(
            state = FollowPageState(
                following = FollowingState(
                    sellers = (0..3).map { i ->
                        FollowedUserState(
                            userId = "$i",
                            name = "Seller $i",
                            image = null,
                            isFollowing = i in setOf(2, 3),
                            isFollowingUser = i in setOf(1, 2)
                        )
                    },
                    currentPage = 1,
                    totalPages = 2,
                    numberOfItems = 45
                ),
                followers = FollowersState(
                    sellers = (0..3).map { i ->
                        FollowerUserState(
                            userId = "$i",
                            name = "Seller $i",
                            image = null,
                            isFollower = i in setOf(1, 2)
                        )
                    },
                    currentPage = 1,
                    totalPages = 2,
                    numberOfItems = 45
                )
            ),
            onInteraction = {},
            onTrackingEvent = {}
        )
    }

    internal val `lambda$705754610`: @Composable () -> Unit = @Composable {
        // Passes the sample-page lambda as NMPTheme's content, so that page renders inside the
        // theme.
        NMPTheme(content = `lambda$242785144`)
    }
}
