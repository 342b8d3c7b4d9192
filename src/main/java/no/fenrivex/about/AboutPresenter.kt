/*
 * Declares no members of its own and only types its ScreenFragmentPresenter base to AboutView.
 */
package no.fenrivex.about

import no.fenrivex.android.screen.ScreenFragmentPresenter

class AboutPresenter : ScreenFragmentPresenter<AboutView>()
