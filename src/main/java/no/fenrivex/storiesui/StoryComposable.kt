/*
 * Shows one story item full-screen and turns gestures into item navigation, story changes, pause,
 * close and ad-open callbacks. Accessibility state and touch exploration listeners, registered
 * with the system AccessibilityManager, pass whether a screen reader is active to
 * blockAutoProgress on the view model. The model's Rx streams for pause, item index and heart
 * state are collected as Compose state, and nothing is drawn until an item index arrives.
 * Horizontal offset is held as an OffsetXState and animated by a transition; when it settles on
 * NextStory or PreviousStory the listener is told to switch story.
 */
package no.fenrivex.storiesui

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.storiesui.gestures.StoryGestureListener
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel

@Composable
fun StoryComposable(
    model: StoryViewModel?,
    listener: StoryListener?
) {

    val context = LocalContext.current
    val accessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    // Used as the initial isPaused value before the model's stream emits, so a screen reader that
    // is already running starts the story paused.
    val initialAccessibilityServiceActive = accessibilityManager != null &&
            accessibilityManager.isEnabled &&
            accessibilityManager.isTouchExplorationEnabled
    NmpLog.d("StoryComposable", "initialAccessibilityServiceActive")

    // Auto progress is blocked while a screen reader with touch exploration is active
    val accessibilityStateChangeListener = remember(accessibilityManager, model) {
        // The callback's enabled flag covers only the accessibility service, so touch exploration
        // is read from the manager and both must be true.
        AccessibilityManager.AccessibilityStateChangeListener { enabled ->
            val accessibilityServiceActive =
                enabled && accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled

            model?.blockAutoProgress(accessibilityServiceActive)
        }
    }
    val touchExplorationStateChangeListener = remember(accessibilityManager, model) {
        // The callback's enabled flag covers only touch exploration, so the accessibility service
        // state is read from the manager and both must be true.
        AccessibilityManager.TouchExplorationStateChangeListener { enabled ->
            val accessibilityServiceActive =
                accessibilityManager != null && accessibilityManager.isEnabled && enabled

            model?.blockAutoProgress(accessibilityServiceActive)
        }
    }
    // Keyed on Unit, so the listeners are added once on first composition and removed when this
    // composable leaves the composition.
    DisposableEffect(Unit) {
        accessibilityManager?.addAccessibilityStateChangeListener(accessibilityStateChangeListener)
        accessibilityManager?.addTouchExplorationStateChangeListener(touchExplorationStateChangeListener)
        onDispose {
            accessibilityManager?.removeAccessibilityStateChangeListener(accessibilityStateChangeListener)
            accessibilityManager?.removeTouchExplorationStateChangeListener(touchExplorationStateChangeListener)
        }
    }

    val isPaused = model?.isPaused?.subscribeAsState(initial = initialAccessibilityServiceActive)
    val storyIndexState = model?.storyItemIndex?.subscribeAsState(initial = null)
    val isHearted = model?.isHearted?.subscribeAsState(initial = false)
    // Returns without drawing while the model is null or the index stream has not emitted yet,
    // since its initial value is null.
    val storyIndex = storyIndexState?.value ?: return
    val currentStoryItem = model!!.story.items[storyIndex]
    // Lets gesture callbacks such as onSwipeUp read the id of the item currently shown.
    val currentStoryId = rememberUpdatedState(currentStoryItem.id)

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // The full box width in pixels is the distance a story slides to leave the screen.
        val boxWidthPx = with(LocalDensity.current) { maxWidth.toPx() }
        // Remembered without keys, so the offset survives item changes within this composition.
        val currentOffsetXState =
            remember {
                mutableStateOf<OffsetXState>(
                    OffsetXState.InBetween(offsetX = 0f)
                )
            }
        val currentOffsetYState =
            remember {
                mutableFloatStateOf(0f)
            }

        val transition = updateTransition(currentOffsetXState.value, label = "offset")

        // Every change of offset state tweens over 400 ms, including dragged InBetween values.
        // With a 1080 px wide box, NextStory animates toward -1080 and PreviousStory toward 1080.
        val calculatedOffsetX by transition.animateFloat(
            transitionSpec = { tween(400) },
            label = "offset"
        ) { state ->
            when (state) {
                is OffsetXState.InBetween -> state.offsetX
                OffsetXState.PreviousStory -> boxWidthPx
                OffsetXState.NextStory -> -boxWidthPx
            }
        }

        // Fires only once the slide has settled fully off-screen, and LaunchedEffect runs the
        // listener call once after the composition is applied.
        if (transition.currentState == transition.targetState) {
            // Keyed on the target state, so recomposing while settled on the same state does not
            // relaunch the effect or call the listener again.
            if (transition.targetState == OffsetXState.NextStory) {
                LaunchedEffect(transition.targetState) { listener?.onGoToNextStory() }
            } else if (transition.targetState == OffsetXState.PreviousStory) {
                LaunchedEffect(transition.targetState) { listener?.onGoToPreviousStory() }
            }
        }

        // Recreated on every recomposition; it captures the non-null model and the remembered
        // offset states, which StoryMainView reads back.
        val storyGestureListener = object : StoryGestureListener {
            override fun onPauseStateChanged(paused: Boolean) {
                if (paused) {
                    model.pause()
                } else {
                    model.unpause()
                }
            }

            override fun onOffsetXChanged(newOffsetX: Float) {
                currentOffsetXState.value = OffsetXState.InBetween(offsetX = newOffsetX)
            }

            override fun onOffsetYChanged(newOffsetY: Float) {
                currentOffsetYState.floatValue = newOffsetY
            }

            override fun canSwipeLeft(): Boolean {
                return model.story.nextStory != null
            }

            override fun canSwipeRight(): Boolean {
                return model.story.previousStory != null
            }

            override fun onTapToGoBack() {
                // Steps back within the current story first, and only slides to the previous story
                // when there is no earlier item; with neither, the tap does nothing.
                if (model.hasPreviousItem) {
                    model.goToPreviousItem()
                } else if (model.story.previousStory != null) {
                    currentOffsetXState.value = OffsetXState.PreviousStory
                }
            }

            override fun onTapToGoForward() {
                // Advances to the next item, otherwise slides to the next story, and closes the
                // viewer when this is the last item of the last story.
                if (model.hasNextItem) {
                    model.goToNextItem()
                } else if (model.story.nextStory != null) {
                    currentOffsetXState.value = OffsetXState.NextStory
                } else {
                    listener?.onCloseClicked()
                }
            }

            override fun onSwipeUp() {
                listener?.onOpenAdClicked(currentStoryId.value)
            }

            override fun onSwipeDown() {
                listener?.onCloseClicked()
            }

            // Unlike the tap path, swipes call the listener at once without setting a slide offset
            // state.
            override fun onSwipeLeft() {
                listener?.onGoToNextStory()
            }

            override fun onSwipeRight() {
                listener?.onGoToPreviousStory()
            }
        }
        // offsetY is passed straight through without animation, while offsetX is the animated
        // value.
        StoryMainView(
            storyViewModel = model,
            currentIndex = storyIndex,
            item = currentStoryItem,
            isPaused = isPaused,
            isItemLoaded = null,
            offsetX = calculatedOffsetX,
            offsetY = currentOffsetYState.floatValue,
            listener = listener,
            gestureListener = storyGestureListener
        ) {
            // Trailing callback for StoryMainView: it unpauses first and then advances exactly as
            // a forward tap would.
            model.unpause()
            storyGestureListener.onTapToGoForward()
        }
    }
}
