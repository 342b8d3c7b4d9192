/*
 * Callbacks for swipes, drag offsets, taps and pause changes on a story. Every method has a
 * default, so implementers override only what they need; both swipe checks default to false.
 */
package no.fenrivex.storiesui.gestures

public interface StoryGestureListener {
  public fun onSwipeDown() {}

  public fun onSwipeUp() {}

  public fun onSwipeLeft() {}

  public fun onSwipeRight() {}

  public fun onOffsetXChanged(newOffsetX: Float) {}

  public fun onOffsetYChanged(newOffsetY: Float) {}

  public fun onTapToGoBack() {}

  public fun onTapToGoForward() {}

  public fun canSwipeRight(): Boolean = false

  public fun canSwipeLeft(): Boolean = false

  public fun onPauseStateChanged(paused: Boolean) {}
}
