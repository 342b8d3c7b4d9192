/*
 * Presenter for DebugView that adds no members of its own.
 */
package no.fenrivex.mypage

import no.fenrivex.android.screen.ScreenFragmentPresenter

class DebugPresenter : ScreenFragmentPresenter<DebugView>()
