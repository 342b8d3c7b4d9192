/*
 * Shows a bottom-sheet dialog that asks the user to rate an interactive floorplan on a five-step
 * scale, with optional free text, and hands the answer to the view model. onCreateView reads the
 * ad id from the arguments and starts the state observer. It then builds a Compose view whose
 * Screen keeps the rating and text locally and passes them up on submit. View model state comes
 * back two ways: it is collected during composition to drive a loading overlay, and observed in a
 * coroutine tied to the view lifecycle.
 */
package com.oblera.nmp.realestate.itempage.feedback

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

/**
 * Needs an "AD_ID" long in its arguments, or it dismisses itself before creating any view.
 */
class InteractiveFloorplanBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Koin supplies the view model scoped to this fragment, so its state outlives a configuration
     * change while the rating and text are restored by rememberSaveable.
     */
    private val viewModel: InteractiveFloorplanFeedbackViewModel by viewModel()

    private val logger by inject<NmpLogWrapper>()

    /**
     * Draws the form and, while state is Loading, an overlay over it. The callback receives a
     * rating from 1 to 5 and either non-empty text or null, and is called only after a star has
     * been chosen.
     */
    @Composable
    private fun Screen(state: FeedbackState, onSubmitClick: (Int, String?) -> Unit) {
        // The outer Box wraps its content, so the overlay's matchParentSize further down covers
        // exactly the form card.
        Box(
            modifier = Modifier
                .wrapContentSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding comes before background, so the horizontal space3 inset sits outside the
            // rounded card instead of inside it.
            Column(
                modifier = Modifier
                    .padding(horizontal = WarpTheme.dimensions.space3)
                    .background(
                        color = WarpTheme.colors.background.default,
                        shape = RoundedCornerShape(WarpTheme.dimensions.space2)
                    )
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Decorative drag handle, so an empty content description keeps screen readers
                // from announcing it.
                Image(
                    painter = painterResource(no.fenrivex.charcoal.R.drawable.handle_new),
                    contentDescription = "",
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall)
                )
                WarpText(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
                    text = stringResource(R.string.realestate_itempage_interactive_floorplan_feedback_title),
                    style = WarpTextStyle.Title3
                )
                WarpText(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                    text = stringResource(R.string.realestate_itempage_interactive_floorplan_feedback_question),
                    style = WarpTextStyle.Body
                )
                // Zero-based selected rating; -1 means nothing is selected yet
                val rating = rememberSaveable { mutableIntStateOf(-1) }
                FeedbackRating(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    rating = rating.intValue,
                    onRate = { rating.intValue = it }
                )

                // The feedback text is kept as saveable state, so typed input survives recreation,
                // as the rating does.
                val text = rememberSaveable { mutableStateOf("") }
                WarpText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = WarpTheme.dimensions.space2),
                    text = stringResource(R.string.realestate_itempage_interactive_floorplan_feedback_optional_label),
                    style = WarpTextStyle.BodyStrong
                )

                // imePadding keeps the multi-line field clear of the soft keyboard, and the
                // Column's vertical scroll lets the rest stay reachable.
                WarpTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = WarpTheme.dimensions.space2)
                        .imePadding(),
                    placeholder = stringResource(R.string.realestate_itempage_interactive_floorplan_feedback_placeholder),
                    value = text.value,
                    onValueChange = { text.value = it },
                    singleLine = false,
                    maxLines = 4
                )

                // With the -1 start value the button stays disabled until one of the five
                // zero-based ratings 0 to 4 is picked.
                val buttonEnabled = rating.intValue in 0..4
                WarpButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space2
                        ),
                    text = stringResource(R.string.realestate_itempage_interactive_floorplan_feedback_submit),
                    style = WarpButtonStyle.Primary,
                    enabled = buttonEnabled,
                    onClick = {
                        if (rating.intValue >= 0) {
                            // Turns the zero-based index into a 1-to-5 score: picking the third
                            // option stores 2 and sends 3.
                            val ratingValue = rating.intValue + 1
                            // Blank-free empty input is sent as null rather than "", so an empty
                            // field means no comment.
                            val feedback = if (text.value.isNotNullOrEmpty()) text.value else null
                            onSubmitClick(ratingValue, feedback)
                        }
                    }
                )
            }
            // The overlay exists only while the state is Loading. Leaving Loading drops the
            // remembered Animatable, so the next Loading fades in again from 0.
            if (state is FeedbackState.Loading) {
                val alphaAnimation = remember { Animatable(0f) }
                // Keyed on Unit, the animation starts once each time the overlay enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) {
                    loadingAnimation(alphaAnimation)
                }
                Box(
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.4f))
                        .matchParentSize()
                        .clickable { } // consume click to prevent sending them to bottom sheet
                        .graphicsLayer {
                            // Alpha is read inside graphicsLayer, so animation frames update only
                            // the layer and do not recompose the overlay.
                            alpha = alphaAnimation.value
                        },
                    contentAlignment = Alignment.Center
                ) {
                    val color = WarpTheme.colors.background.primary
                    CircularProgressIndicator(
                        color = color
                    )
                }
            }
        }
    }

    companion object {
        const val SHOW_SNACKBAR_SUCCESS = "SHOW_SNACKBAR_SUCCESS"
        const val FEEDBACK_RESULT_KEY = "FEEDBACK_RESULT"
    }

    /**
     * Supplies a BottomSheetDialog built with the shared bottom-sheet style instead of the
     * fragment's default dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Bundle.getLong returns 0 for a missing key, so adId is null only when no arguments
        // bundle was set at all.
        val adId = arguments?.getLong("AD_ID")
        if (adId == null) {
            logger.i("InteractiveFloorplanBottomSheetFragment", "AdId er null")
            // Returning null after dismiss creates no view, so initObservers never runs and
            // viewLifecycleOwner is never touched.
            dismiss()
            return null
        }
        // Collection follows the view lifecycle. It stops below STARTED and restarts when the view
        // is started again. It starts only once a view is created: a null view may not have touched
        // the view lifecycle owner.
        initObservers()
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Collection pauses below STARTED, so the Loading overlay reflects state only
                    // while the view is visible.
                    val state = viewModel.state.collectAsStateWithLifecycle().value
                    // The question is resolved in the current locale and sent along with the
                    // rating, so the stored answer is paired with the wording the user actually
                    // saw.
                    val question = stringResource(R.string.realestate_itempage_interactive_floorplan_feedback_question)
                    // The captured adId is non-null here by the check above, and each submit calls
                    // sendFeedback once with the 1-to-5 rating.
                    Screen(state = state) { rating, text ->
                        viewModel.sendFeedback(adId, rating, text, question)
                    }
                }
            }
        }
    }

    /**
     * Must run after a view exists, because viewLifecycleOwner is only available between
     * onCreateView and onDestroyView.
     */
    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each time the view reaches STARTED, observeFeedbackState runs in a fresh coroutine.
            // It is cancelled on stopping, so work inside it must be safe to restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeFeedbackState()
            }
        }
    }
}
