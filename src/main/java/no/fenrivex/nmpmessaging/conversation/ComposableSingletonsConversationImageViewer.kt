/*
 * Keeps ready-made composable lambdas for the image viewer: a left-arrow back icon plus the share
 * and save-to-gallery labels, each created once as a top-level value.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources

import no.fenrivex.dna.R

internal val backIconLambda: @Composable () -> Unit = { WarpIcon(icon = WarpIconResources.arrowLeft) }

/**
 * stringResource looks up the label at each composition, so it follows the current locale.
 */
internal val shareTextLambda: @Composable () -> Unit = { WarpText(text = stringResource(id = R.string.share)) }

/**
 * Unlike the share label, this string id comes from this module's resources, not no.fenrivex.dna.R.
 */
internal val saveToGalleryTextLambda: @Composable () -> Unit = { WarpText(text = stringResource(id = no.fenrivex.nmpmessaging.R.string.image_viewer_save_to_gallery)) }
