/*
 * Shows two MyPageItemView rows in a Column aligned to the top and start, both with no-op click
 * handlers: one for saved searches with a count message, and one for the follow page.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal val ComposableSingletonsMyPageItemView: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MyPageItemView(
            item = MyPageItem(
                id = MyPageItemId.SAVED_SEARCHES,
                title = R.string.mypage_saved_searches,
                message = "Du har 6 lagrede søk"
            ),
            onItemClicked = {}
        )

        // Unlike the first row, this one passes false as a third positional argument to
        // MyPageItemView.
        MyPageItemView(
            item = MyPageItem(
                id = MyPageItemId.FOLLOW_PAGE,
                title = R.string.mypage_follow_page,
                message = "Kommer snart"
            ),
            onItemClicked = {},
            false
        )
    }
}
