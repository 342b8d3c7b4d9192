/*
 * Renders full-screen prompts that ask for camera or storage access, or that send the user to
 * settings after access was denied. Each of the four public screens wraps the private
 * CommonPermissionComponent in NMPTheme(true). The screens differ only in their three string
 * resources, whether the button shows an external-link icon, and which callback the button fires.
 * The shared layout rotates with the supplied RotationState and scrolls vertically when its
 * content does not fit.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.camera.R
import no.fenrivex.dna.R as DnaR

/**
 * Camera request screen; the button only invokes onRequestPermissionClicked, so showing the system
 * permission dialog is left to the caller.
 */
@Composable
fun RequestCameraPermission(
    modifier: Modifier,
    rotationState: RotationState,
    onRequestPermissionClicked: () -> Unit
) {
    NMPTheme(true) {
        CommonPermissionComponent(
            modifier = modifier,
            headerRes = R.string.recommerce_camera_permission_camera_header,
            bodyRes = R.string.recommerce_camera_permission_camera_body,
            buttonRes = R.string.recommerce_camera_permission_camera_button,
            showExternalLinkIcon = false,
            onClick = onRequestPermissionClicked,
            rotationState = rotationState
        )
    }
}

/**
 * Same as the camera request screen but with the storage header, body and button strings.
 */
@Composable
fun RequestStoragePermission(
    modifier: Modifier,
    rotationState: RotationState,
    onRequestPermissionClicked: () -> Unit
) {
    NMPTheme(true) {
        CommonPermissionComponent(
            modifier = modifier,
            headerRes = R.string.recommerce_camera_permission_storage_header,
            bodyRes = R.string.recommerce_camera_permission_storage_body,
            buttonRes = R.string.recommerce_camera_permission_storage_button,
            showExternalLinkIcon = false,
            onClick = onRequestPermissionClicked,
            rotationState = rotationState
        )
    }
}

/**
 * Shown after camera access was denied; keeps the camera header, swaps in the denied body and the
 * open-settings label, and turns on the external-link icon.
 */
@Composable
fun CameraPermissionDenied(
    modifier: Modifier,
    rotationState: RotationState,
    onGoToSettingsClicked: () -> Unit
) {
    NMPTheme(true) {
        CommonPermissionComponent(
            modifier = modifier,
            headerRes = R.string.recommerce_camera_permission_camera_header,
            bodyRes = R.string.recommerce_camera_permission_denied_camera_body,
            buttonRes = R.string.recommerce_camera_permission_open_settings_button,
            showExternalLinkIcon = true,
            onClick = onGoToSettingsClicked,
            rotationState = rotationState
        )
    }
}

/**
 * Shared layout for all four screens; headerRes, bodyRes and buttonRes must be string resource
 * ids, since each is resolved through stringResource during composition.
 */
@Composable
private fun CommonPermissionComponent(
    modifier: Modifier,
    headerRes: Int,
    bodyRes: Int,
    buttonRes: Int,
    showExternalLinkIcon: Boolean,
    onClick: () -> Unit,
    rotationState: RotationState
) {
    // Content follows the device rotation
    val rotation by animateRotation(rotationState = rotationState)

    // Modifier order matters: rotate follows fillMaxSize so the whole screen turns, and padding
    // comes before verticalScroll so the scrolling content stays inset by space3 instead of
    // scrolling under the edges. rotate only changes drawing, not the measured size, so in
    // landscape the content is still laid out in the unrotated bounds.
    Box(
        modifier = modifier
            .fillMaxSize()
            .rotate(rotation)
            .padding(WarpTheme.dimensions.space3)
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        // Icon, header, body, spacer and button stack from the top and are centred horizontally;
        // the texts are also centre-aligned so wrapped lines line up.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            WarpIcon(
                icon = WarpIconResources.camera,
                size = WarpTheme.dimensions.icon.large
            )

            WarpText(
                text = stringResource(headerRes),
                style = WarpTextStyle.Title3,
                textAlign = TextAlign.Center
            )

            WarpText(
                text = stringResource(bodyRes),
                style = WarpTextStyle.Body,
                textAlign = TextAlign.Center
            )

            // Puts a space3 gap between the body text and the button, the same size as the outer
            // padding.
            Spacer(modifier = Modifier.size(WarpTheme.dimensions.space3))

            // iconEnd is null unless showExternalLinkIcon is true, so the request screens show a
            // plain button and only the denied screens add the trailing external-link drawable.
            WarpButton(
                text = stringResource(buttonRes),
                style = WarpButtonStyle.Secondary,
                iconEnd = if (showExternalLinkIcon) DnaR.drawable.ic_external_link_16dp else null,
                onClick = onClick,
            )
        }
    }
}

/**
 * Storage counterpart of CameraPermissionDenied: storage header, denied storage body, the shared
 * open-settings label and the external-link icon.
 */
@Composable
fun StoragePermissionDenied(
    modifier: Modifier,
    rotationState: RotationState,
    onGoToSettingsClicked: () -> Unit
) {
    NMPTheme(true) {
        CommonPermissionComponent(
            modifier = modifier,
            headerRes = R.string.recommerce_camera_permission_storage_header,
            bodyRes = R.string.recommerce_camera_permission_denied_storage_body,
            buttonRes = R.string.recommerce_camera_permission_open_settings_button,
            showExternalLinkIcon = true,
            onClick = onGoToSettingsClicked,
            rotationState = rotationState
        )
    }
}

/**
 * Previews pass RotationState.Portrait, so they show the unrotated layout; each wraps its screen
 * in NMPTheme(true) even though the screen applies that theme itself.
 */
@Preview
@Composable
fun PermissionAllowCameraPreview() {
    NMPTheme(true) {
        RequestCameraPermission(
            modifier = Modifier.fillMaxSize(),
            onRequestPermissionClicked = {},
            rotationState = RotationState.Portrait
        )
    }
}

@Preview
@Composable
fun PermissionAllowStoragePreview() {
    NMPTheme(true) {
        RequestStoragePermission(
            modifier = Modifier.fillMaxSize(),
            onRequestPermissionClicked = {},
            rotationState = RotationState.Portrait
        )
    }
}

@Preview
@Composable
fun PermissionOpenCameraSettingsPreview() {
    NMPTheme(true) {
        CameraPermissionDenied(
            modifier = Modifier.fillMaxSize(),
            onGoToSettingsClicked = {},
            rotationState = RotationState.Portrait
        )
    }
}

@Preview
@Composable
fun PermissionOpenStorageSettingsPreview() {
    NMPTheme(true) {
        StoragePermissionDenied(
            modifier = Modifier.fillMaxSize(),
            onGoToSettingsClicked = {},
            rotationState = RotationState.Portrait
        )
    }
}
