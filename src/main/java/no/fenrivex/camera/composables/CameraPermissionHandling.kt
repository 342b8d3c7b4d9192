/*
 * Picks which permission screen to compose by checking the camera permission state and, on API 28
 * and lower, the storage permission state in a fixed order: all granted, camera rationale, camera
 * denied, storage rationale, storage denied. Rationale composables receive the matching request
 * launcher, and denied composables receive onSettingsActionClick. The states are remembered, so a
 * grant or refusal recomposes this function and runs the checks again.
 */
package no.fenrivex.camera.composables

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

/**
 * Handles permissions for camera step, shows
 * appropriate information when user doesn't seem to understand denial, or when permission wasn't asked for earlier.
 *
 * Only asks for access to storage with version older or the same as P.
 */
@Composable
fun CameraPermissionHandling(
    onSettingsActionClick: () -> Unit,
    onPermissionGiven: @Composable () -> Unit,
    onShowCameraAccessRationale: @Composable (PermissionStateSetup) -> Unit,
    onCameraAccessDenied: @Composable (OpenSettings) -> Unit,
    onShowStorageAccessRationale: @Composable (PermissionStateSetup) -> Unit,
    onStoragePermissionDenied: @Composable (OpenSettings) -> Unit
) {
    val cameraPermissionState = rememberPermissionState(permission = Manifest.permission.CAMERA)
    val hasCameraAccess = cameraPermissionState.status.isGranted
    val shouldShowCameraRationale = cameraPermissionState.status.shouldShowRationale

    val storagePermissionState =
        rememberPermissionState(permission = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val showStorage = storagePermissionState.status.isGranted
    val shouldShowStorageRationale = storagePermissionState.status.shouldShowRationale

    // P is API 28, so on newer versions storage is ignored and camera access alone satisfies the
    // first branch.
    val shouldHandleStorage = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P

    // The two camera branches together cover every case where camera is not granted, so the
    // storage branches are reached only after camera is granted. For example, on API 28 with
    // camera granted and storage refused without a rationale, the last branch runs.
    when {
        hasCameraAccess && (!shouldHandleStorage || showStorage) -> {
            onPermissionGiven()
        }
        shouldShowCameraRationale -> {
            onShowCameraAccessRationale(cameraPermissionState::launchPermissionRequest)
        }
        hasCameraAccess.not() && shouldShowCameraRationale.not() -> {
            // Keyed on Unit, the request launches once while this branch stays composed, not on
            // every recomposition, and the denied screen is composed alongside it.
            LaunchedEffect(Unit) {
                cameraPermissionState.launchPermissionRequest()
            }
            onCameraAccessDenied(onSettingsActionClick)
        }
        shouldHandleStorage && shouldShowStorageRationale -> {
            onShowStorageAccessRationale(storagePermissionState::launchPermissionRequest)
        }
        shouldHandleStorage && (showStorage.not() && shouldShowStorageRationale.not()) -> {
            // This mirrors the camera case, so the storage request is also launched only once
            // while the branch stays composed.
            LaunchedEffect(Unit) {
                storagePermissionState.launchPermissionRequest()
            }
            onStoragePermissionDenied(onSettingsActionClick)
        }
    }
}
