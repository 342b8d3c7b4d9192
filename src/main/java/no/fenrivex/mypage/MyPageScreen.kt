/*
 * Renders the "my page" screen in Compose and reports user actions through onEvent as MyPageEvent
 * values. The view-model overload collects state, restores any pending scroll position, and then
 * delegates to the stateless overload. The stateless overload picks one of two layouts: when
 * logged in, a scaffold with broadcasts, the profile and the item list; otherwise, a login state
 * with settings and optional debug buttons. MyPageProfile connects profile events to
 * activity-result launchers for the camera and the gallery, and each picked image becomes an
 * UploadImage event. MyPageItems replaces the saved-searches label with a count and wraps items
 * that carry a callout.
 */
package no.fenrivex.mypage

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.profile.privateprofile.OnAvatarClick
import com.oblera.nmp.profile.privateprofile.OpenEditProfile
import com.oblera.nmp.profile.privateprofile.OpenProfile
import com.oblera.nmp.profile.privateprofile.OpenVerification
import com.oblera.nmp.profile.privateprofile.PrivateProfile
import com.oblera.nmp.profile.privateprofile.PrivateProfileState
import com.oblera.nmp.profile.privateprofile.Refresh
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.alertdialog.showBottomSheetDialog
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.nmpmessaging.conversation.data.AttachmentFileProvider
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView

/**
 * Stateful entry point that reads state from the view model with lifecycle awareness and forwards
 * rendering to the stateless overload with the same scroll state.
 */
@Composable
fun MyPageScreen(
    viewModel: MyPageViewModel,
    scrollState: ScrollState = rememberScrollState(),
    onEvent: (MyPageEvent) -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // A scroll position of -1 means there is no pending scroll to restore
    LaunchedEffect(state.scrollPosition) {
        state.takeIf { it.scrollPosition != -1 }?.let {
            scrollState.animateScrollTo(it.scrollPosition)
            // Resetting to -1 after the animation stops the same position from being replayed. The
            // key change restarts the effect, which then finds -1 and does nothing.
            viewModel.setScrollPosition(-1)
        }
    }
    MyPageScreen(state, scrollState, onEvent)
}

/**
 * Preview with a default MyPageScreenState and a no-op event handler, so the preview never reaches
 * a view model.
 */
@Composable
@Preview(showBackground = true)
fun MyPageScreenPreview() {
    NMPTheme {
        MyPageScreen(
            state = MyPageScreenState(),
            onEvent = {}
        )
    }
}

@Composable
fun MyPageScreen(
    state: MyPageScreenState,
    scrollState: ScrollState = rememberScrollState(),
    onEvent: (MyPageEvent) -> Unit
) {
    // The login flag alone decides which layout is shown. Only the logged-in layout uses the
    // scrollState passed in.
    if (state.loggedIn) {
        WarpScaffold(
            topBar = { WarpTopAppBar(title = stringResource(id = R.string.mypage_title)) }
        ) {
            // padding(it) applies the scaffold's inner padding so the content starts below the top
            // bar. verticalScroll uses the caller's scrollState, which is the state the view-model
            // overload animates.
            Column(
                modifier = Modifier.padding(it)
                    .verticalScroll(scrollState)
                    .fillMaxSize(), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Broadcasts for the MY_PAGE scope are placed first in both layouts.
                BroadcastView(broadcastScope = BroadcastScope.MY_PAGE)
                MyPageProfile(state.profileState, onEvent = onEvent)
                MyPageItems(state, onEvent)
            }
        }
    } else {
        // No scaffold is used here, so safeDrawingPadding keeps the content clear of system bars.
        Column(
            modifier = Modifier
                .background(WarpTheme.colors.background.default)
                .safeDrawingPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BroadcastView(broadcastScope = BroadcastScope.MY_PAGE)
            // This Box remembers its own scroll state, so a restored scroll position has no effect
            // on the logged-out layout.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                contentAlignment = Alignment.TopStart
            ) {
                // Both the retry action and the secondary action send SignIn.
                WarpState(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize(),
                    type = WarpStateType.Login,
                    onRetry = { onEvent(MyPageEvent.SignIn) },
                    onSecondaryClick = { onEvent(MyPageEvent.SignIn) }

                )
                // The Row is aligned to the top end of the Box and drawn after WarpState, so the
                // icons sit on top of the login state.
                Row(
                    modifier = Modifier.align(Alignment.TopEnd),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    IconButton(onClick = { onEvent(MyPageEvent.OpenSettings) }) {
                        Icon(
                            Icons.Outlined.Settings,
                            contentDescription = stringResource(id = R.string.mypage_settings),
                            tint = WarpTheme.colors.icon.default
                        )
                    }
                    // The debug button exists only when the feature toggle supports DEBUGBUTTON.
                    if (FeatureToggles.supports(Feature.DEBUGBUTTON)) {
                        IconButton(onClick = { onEvent(MyPageEvent.OpenDebugMenu) }) {
                            Icon(
                                Icons.Outlined.Build,
                                contentDescription = "Debug",
                                tint = WarpTheme.colors.icon.default
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Holds three activity-result launchers and maps each PrivateProfile event either to a MyPageEvent
 * or to the image-picking flow.
 */
@Composable
private fun MyPageProfile(state: PrivateProfileState, onEvent: (MyPageEvent) -> Unit) {
    val context = LocalContext.current
    // rememberSaveable keeps the target URI across activity recreation while the camera app is in
    // front, so the result callback can still read it.
    var photoUri by rememberSaveable { mutableStateOf<Uri?>(null) }
    val takePictureLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success && photoUri != null) {
                onEvent(MyPageEvent.UploadImage(photoUri!!))
            }
        }

    val requestPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // photoUri was set before the permission request was launched, so after a grant
                // the picture goes to that same file.
                takePictureLauncher.launch(photoUri!!)
            } else {
                // On denial nothing is launched, and the user only sees a short toast.
                Toast.makeText(
                    context,
                    context.getString(no.fenrivex.dna.R.string.branded_camera_permission_settings),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    val getContentLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                onEvent(MyPageEvent.UploadImage(uri))
            }
        }

    PrivateProfile(state) { event ->
        when (event) {
            // An avatar click opens a bottom sheet, and the chosen menu id decides between camera
            // and gallery.
            OnAvatarClick -> openProfileBottomSheet(context) { menuItem ->
                when (menuItem) {
                    R.id.get_image_camera -> {
                        // A fresh file URI is created on every camera choice, before the
                        // permission check, so both the direct path and the post-grant path have a
                        // target.
                        photoUri = AttachmentFileProvider.createImageFileUri(context)
                        if (ContextCompat.checkSelfPermission(
                                context,
                                android.Manifest.permission.CAMERA
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            takePictureLauncher.launch(photoUri!!)
                        } else {
                            requestPermissionLauncher.launch(android.Manifest.permission.CAMERA)
                        }
                    }

                    R.id.get_image_gallery -> {
                        // The MIME filter limits the picker to images of any subtype.
                        getContentLauncher.launch("image/*")
                    }
                }
            }
            // The remaining profile events map one-to-one onto MyPageEvent values.
            OpenProfile -> onEvent(MyPageEvent.OpenProfile)
            OpenEditProfile -> onEvent(MyPageEvent.EditProfile)
            Refresh -> onEvent(MyPageEvent.RefreshProfile)
            OpenVerification -> onEvent(MyPageEvent.OpenVerification)
        }
    }
}

/**
 * Renders the items of every group in order in one column, with no separator between groups.
 */
@Composable
fun MyPageItems(state: MyPageScreenState, onEvent: (MyPageEvent) -> Unit) {
    // Example: with savedSearchCount 3, the SAVED_SEARCHES item gets the plural label for quantity
    // 3. A negative count leaves that item's default label unchanged.
    val items = state.myPageItems.map { outer ->
        outer.map { inner ->
            if (inner.id == MyPageItemId.SAVED_SEARCHES && state.savedSearchCount >= 0) {
                inner.copy(
                    label = pluralStringResource(
                        R.plurals.mypage_saved_searches_count,
                        state.savedSearchCount,
                        state.savedSearchCount
                    )
                )
            } else inner
        }
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        items.forEach { settingsItemsGroup ->
            settingsItemsGroup.forEach { settingsItem ->
                settingsItem.callout?.let {
                    // The callout state is remembered at this call position and starts visible.
                    // Dismissing it hides the callout for as long as this composition is kept.
                    val calloutState = remember { CalloutState(true) }
                    val label = stringResource(it.label)
                    // On dismiss, the callout is hidden locally and the item's own onClose is
                    // called.
                    WarpCallout(
                        text = label,
                        state = calloutState,
                        edge = Edge.Bottom,
                        closable = true,
                        onDismiss = {
                            calloutState.visible = false
                            it.onClose()
                        }
                    ) {
                        // The wrapped item behaves the same as an item without a callout: the
                        // click sends OnSettingsItemClicked, and isEnabled controls whether it is
                        // clickable.
                        MyPageItemView(
                            item = settingsItem.settingsItem,
                            onClick = { onEvent(MyPageEvent.OnSettingsItemClicked(settingsItem)) },
                            clickable = settingsItem.isEnabled
                        )
                    }
                }
                    ?: MyPageItemView(
                        item = settingsItem.settingsItem,
                        onClick = { onEvent(MyPageEvent.OnSettingsItemClicked(settingsItem)) },
                        clickable = settingsItem.isEnabled
                    )
            }
        }
    }
}

/**
 * Shows the image-source sheet and passes back the id of whichever of the two listed menu entries
 * the user taps.
 */
private fun openProfileBottomSheet(context: Context, onMenuClick: (Int) -> Unit) {
    context.showBottomSheetDialog(
        R.layout.dialog_get_image,
        listOf(R.id.get_image_camera, R.id.get_image_gallery)
    ) { menuItem ->
        dismiss()
        // The sheet is dismissed before the chosen id is forwarded, so it is closed before any
        // picker or permission request starts.
        onMenuClick(menuItem)
    }
}
