/*
 * Defines composable lambdas as top-level values for the my-page screen: a shadowed app bar with
 * no back button, a settings icon, a debug icon and a preview. Both icons share the subtle icon
 * tint.
 */
package no.fenrivex.mypage

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.corexp.appbar.AppBar

/**
 * The title comes from the navigation module's tab string rather than this module's resources.
 */
internal val myPageAppBar: @Composable () -> Unit = { AppBar( modifier = Modifier.shadow(elevation = WarpDimensions.shadowSmall), title = stringResource(id = no.fenrivex.android.navigation.R.string.tab_my_page), showBackButton = false ) }

internal val settingsIcon: @Composable () -> Unit = { Icon( painterResource(id = no.fenrivex.dna.R.drawable.ic_cog_wheel_primary_24dp), stringResource(id = no.fenrivex.dna.R.string.settings), tint = WarpTheme.colors.icon.subtle ) }

/**
 * The content description is the literal "Debug", not a string resource.
 */
internal val debugIcon: @Composable () -> Unit = { Icon( painterResource(id = no.fenrivex.dna.R.drawable.ic_bug_report_primary_24dp), "Debug", tint = WarpTheme.colors.icon.subtle ) }

/**
 * Uses a default MyPageScreenState and ignores item clicks.
 */
internal val myPageScreenPreview: @Composable () -> Unit = { MyPageScreen( state = MyPageScreenState(), itemClick = { } ) }
