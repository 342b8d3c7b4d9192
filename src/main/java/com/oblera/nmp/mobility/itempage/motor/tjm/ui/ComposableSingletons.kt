/*
 * Holds two composable lambdas that draw the profile screens with fixed values and no-op
 * callbacks. The first builds a complete UserProfile from an identity and a reputation wrapped
 * around a feedback object. The second draws the anonymous variant with a fixed label.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.trust.service.response.UserFeedback
import com.oblera.nmp.trust.service.response.UserIdentity
import com.oblera.nmp.trust.service.response.UserProfile
import com.oblera.nmp.trust.service.response.UserReputation
import java.util.Date
import theme.FinnTheme

object ComposableSingletons {
  internal val lambda1: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      // Uses the current time for memberSince, so the date shown changes with each composition.
      val date = Date()
      // The first constructor parameter keeps its default value
      val identity = UserIdentity(
          name = "John Doe",
          avatar = "",
          location = "!23",
          memberSince = date,
          verified = false,
      )
      // Arguments are positional: a 4.5f value, an empty map and a count of 10.
      val feedback = UserFeedback(4.5f, emptyMap(), 10)
      val reputation = UserReputation(feedback)
      // Passes false as the first argument and two empty lambdas as the callbacks, so nothing
      // happens on interaction.
      ProfileContent(false, UserProfile(identity, reputation), {}, {})
    }
  }

  /**
   * Passes a fixed label, false, and an empty trailing lambda.
   */
  internal val lambda2: @Composable () -> Unit = {
    AnonymousProfileContent("Anonymous user", false) {}
  }
}
