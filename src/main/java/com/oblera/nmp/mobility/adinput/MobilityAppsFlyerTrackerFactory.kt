/*
 * Koin definition that creates MobilityAppsFlyerTracker from the scope's AppsFlyerHelper and
 * LoginState. The same LoginState type also feeds UserProfileRepositoryFactory.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.mobility.adinput.tracking.MobilityAppsFlyerTracker

import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.authdata.LoginState

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MobilityAppsFlyerTrackerFactory : Function2<Scope, ParametersHolder, MobilityAppsFlyerTracker> {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): MobilityAppsFlyerTracker {
    // The declared local types drive inference, so scope.get resolves AppsFlyerHelper and
    // LoginState without explicit type arguments.
    val appsFlyerHelper: AppsFlyerHelper = scope.get()
    val loginState: LoginState = scope.get()

    return MobilityAppsFlyerTracker(appsFlyerHelper, loginState)
  }
}
