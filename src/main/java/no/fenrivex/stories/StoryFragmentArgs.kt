/*
 * Holds the story screen's arguments and converts them to and from a Bundle or a SavedStateHandle
 * under fixed string keys. Both writers store the same six keys. Both readers require userId,
 * index, navigationType and stories, and throw IllegalArgumentException when one is missing or
 * null. They fall back to 0 for the two original* values. navigationType is stored as Parcelable
 * or Serializable depending on what its class implements, and stories is stored as a Parcelable
 * array whose elements are cast back to Story on read.
 */
package no.fenrivex.stories

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.model.Story

/**
 * originalStatusBarColor and originalSystemUiVisibility default to 0 when a caller leaves them
 * out, which matches the readers' fallback for absent keys.
 */
public data class StoryFragmentArgs(
  public val userId: Long,
  public val index: Int,
  public val navigationType: StoriesNavigationType,
  public val stories: Array<Story>,
  public val originalStatusBarColor: Int = 0,
  public val originalSystemUiVisibility: Int = 0,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("userId", this.userId)
    result.putInt("index", this.index)
    // The branch is chosen from the class at run time and Parcelable is checked first. A Kotlin
    // enum implements Serializable through java.lang.Enum, so it takes the second branch unless it
    // also implements Parcelable.
    if (Parcelable::class.java.isAssignableFrom(StoriesNavigationType::class.java)) {
      result.putParcelable("navigationType", this.navigationType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(StoriesNavigationType::class.java)) {
      result.putSerializable("navigationType", this.navigationType as Serializable)
    } else {
      // Reached only when the type is neither Parcelable nor Serializable, in which case every
      // conversion of these arguments throws.
      throw UnsupportedOperationException(StoriesNavigationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putInt("originalStatusBarColor", this.originalStatusBarColor)
    result.putInt("originalSystemUiVisibility", this.originalSystemUiVisibility)
    // The Story elements go in as an array of Parcelables, and fromBundle casts each one back to
    // Story.
    result.putParcelableArray("stories", this.stories)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("userId", this.userId)
    result.set("index", this.index)
    if (Parcelable::class.java.isAssignableFrom(StoriesNavigationType::class.java)) {
      result.set("navigationType", this.navigationType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(StoriesNavigationType::class.java)) {
      result.set("navigationType", this.navigationType as Serializable)
    } else {
      throw UnsupportedOperationException(StoriesNavigationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("originalStatusBarColor", this.originalStatusBarColor)
    result.set("originalSystemUiVisibility", this.originalSystemUiVisibility)
    // The array is stored as it is, and fromSavedStateHandle reads it back as Array<Parcelable>
    // before casting each element.
    result.set("stories", this.stories)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): StoryFragmentArgs {
      // The class loader is set so the Bundle can unmarshal app classes such as Story and
      // StoriesNavigationType instead of failing on a class it cannot find.
      bundle.setClassLoader(StoryFragmentArgs::class.java.getClassLoader())
      val __userId : Long
      // containsKey is checked first because getLong returns 0 for a missing key, which would hide
      // an absent required argument.
      if (bundle.containsKey("userId")) {
        __userId = bundle.getLong("userId")
      } else {
        throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
      }
      val __index : Int
      if (bundle.containsKey("index")) {
        __index = bundle.getInt("index")
      } else {
        throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
      }
      val __navigationType : StoriesNavigationType?
      if (bundle.containsKey("navigationType")) {
        if (Parcelable::class.java.isAssignableFrom(StoriesNavigationType::class.java) ||
            Serializable::class.java.isAssignableFrom(StoriesNavigationType::class.java)) {
          // The untyped get returns whatever object was stored under the key; a value of another
          // type fails the cast with ClassCastException.
          __navigationType = bundle.get("navigationType") as StoriesNavigationType?
        } else {
          throw UnsupportedOperationException(StoriesNavigationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"navigationType\" is missing and does not have an android:defaultValue")
      }
      // A key that is present but holds null passes the containsKey check, so null is rejected
      // here separately.
      if (__navigationType == null) {
        throw IllegalArgumentException("Argument \"navigationType\" is marked as non-null but was passed a null value.")
      }
      val __originalStatusBarColor : Int
      if (bundle.containsKey("originalStatusBarColor")) {
        __originalStatusBarColor = bundle.getInt("originalStatusBarColor")
      } else {
        // An absent optional key becomes 0, the same as the constructor default.
        __originalStatusBarColor = 0
      }
      val __originalSystemUiVisibility : Int
      if (bundle.containsKey("originalSystemUiVisibility")) {
        __originalSystemUiVisibility = bundle.getInt("originalSystemUiVisibility")
      } else {
        __originalSystemUiVisibility = 0
      }
      val __stories : Array<Story>?
      if (bundle.containsKey("stories")) {
        // A null array from getParcelableArray passes through the safe calls and is rejected
        // below. An element that is not a Story throws ClassCastException inside map.
        __stories = bundle.getParcelableArray("stories")?.map { it as Story }?.toTypedArray()
      } else {
        throw IllegalArgumentException("Required argument \"stories\" is missing and does not have an android:defaultValue")
      }
      if (__stories == null) {
        throw IllegalArgumentException("Argument \"stories\" is marked as non-null but was passed a null value.")
      }
      return StoryFragmentArgs(__userId, __index, __navigationType, __stories,
          __originalStatusBarColor, __originalSystemUiVisibility)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StoryFragmentArgs {
      // Values are read as nullable boxed types because a SavedStateHandle can hold null under an
      // existing key, and the primitive properties cannot accept null.
      val __userId : Long?
      if (savedStateHandle.contains("userId")) {
        __userId = savedStateHandle["userId"]
        if (__userId == null) {
          throw IllegalArgumentException("Argument \"userId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
      }
      val __index : Int?
      if (savedStateHandle.contains("index")) {
        __index = savedStateHandle["index"]
        if (__index == null) {
          throw IllegalArgumentException("Argument \"index\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
      }
      val __navigationType : StoriesNavigationType?
      if (savedStateHandle.contains("navigationType")) {
        if (Parcelable::class.java.isAssignableFrom(StoriesNavigationType::class.java) ||
            Serializable::class.java.isAssignableFrom(StoriesNavigationType::class.java)) {
          __navigationType = savedStateHandle["navigationType"]
        } else {
          throw UnsupportedOperationException(StoriesNavigationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"navigationType\" is missing and does not have an android:defaultValue")
      }
      if (__navigationType == null) {
        throw IllegalArgumentException("Argument \"navigationType\" is marked as non-null but was passed a null value")
      }
      val __originalStatusBarColor : Int?
      if (savedStateHandle.contains("originalStatusBarColor")) {
        __originalStatusBarColor = savedStateHandle["originalStatusBarColor"]
        // A key that is present with a null value is rejected, while a key that is missing falls
        // back to 0.
        if (__originalStatusBarColor == null) {
          throw IllegalArgumentException("Argument \"originalStatusBarColor\" of type integer does not support null values")
        }
      } else {
        __originalStatusBarColor = 0
      }
      val __originalSystemUiVisibility : Int?
      if (savedStateHandle.contains("originalSystemUiVisibility")) {
        __originalSystemUiVisibility = savedStateHandle["originalSystemUiVisibility"]
        if (__originalSystemUiVisibility == null) {
          throw IllegalArgumentException("Argument \"originalSystemUiVisibility\" of type integer does not support null values")
        }
      } else {
        __originalSystemUiVisibility = 0
      }
      val __stories : Array<Story>?
      if (savedStateHandle.contains("stories")) {
        // The stored array is read as Array<Parcelable> and copied into a new Array<Story> through
        // map, so each element is cast and a wrong element type throws ClassCastException.
        __stories = savedStateHandle.get<Array<Parcelable>>("stories")?.map { it as Story }?.toTypedArray()
        if (__stories == null) {
          throw IllegalArgumentException("Argument \"stories\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"stories\" is missing and does not have an android:defaultValue")
      }
      return StoryFragmentArgs(__userId, __index, __navigationType, __stories,
          __originalStatusBarColor, __originalSystemUiVisibility)
    }
  }
}
