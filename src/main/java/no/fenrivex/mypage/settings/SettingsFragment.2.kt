package no.fenrivex.mypage.settings

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.corexp.appbar.AppBar
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.mypage.MyPageItemView
import no.fenrivex.mypage.R
import no.fenrivex.mypage.SettingPageItem

const val EXPERIMENTAL_BOTTOM_SHEET_TAG = "EXPERIMENTAL_BOTTOM_SHEET_TAG"
const val THEME_BOTTOM_SHEET_TAG = "THEME_BOTTOM_SHEET_TAG"

@Composable
fun SettingsScreen(
    context: Context = LocalContext.current,
    settings: ImmutableList<SettingPageItem>,
    goBack: () -> Unit,
    onClick: (SettingPageItem) -> Unit
) {
    val backgroundColor = WarpTheme.colors.background.default

    val systemUiController = rememberSystemUiController()
    val systemDark = isSystemDark(context)
    // Runs again only when systemDark changes, not when backgroundColor alone changes. Dark icons
    // are used on a light system so they stay visible on the background.
    LaunchedEffect(systemDark) {
        systemUiController.setStatusBarColor(
            color = backgroundColor,
            darkIcons = !systemDark
        )
    }

    WarpScaffold(
        topBar =
        {
            AppBar(
                title = stringResource(id = R.string.mypage_settings),
                navigationIcon = {
                    IconButton(onClick = goBack) {}
                }
            )
        }, content = {
            LazyColumn(
                Modifier
                    .padding(it)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(
                    top = WarpTheme.dimensions.space2
                )
            ) {
                // Ids must be unique within settings, since Compose rejects duplicate keys. Keying
                // by id keeps each row's state attached to its item when the list changes.
                items(
                    items = settings,
                    key = { item: SettingPageItem -> item.id }
                ) { myPageItemView ->
                    MyPageItemView(
                        item = myPageItemView,
                        onClick = {
                            onClick(myPageItemView)
                        }
                    )
                }
            }
        }
    )
}

private fun isSystemDark(context: Context): Boolean {
    // uiMode packs several flags, so only the night bits are compared; UI_MODE_NIGHT_UNDEFINED
    // counts as light.
    return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
