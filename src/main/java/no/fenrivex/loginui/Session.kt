/*
 * Contract for showing a login dialog, with an optional or a required follow-up callback.
 */
package no.fenrivex.loginui

import android.content.Context

public interface Session {
    public fun showLoginDialog(context: Context, then: (() -> Unit)? = null)

    public fun requireLogin(context: Context, then: () -> Unit)
}
