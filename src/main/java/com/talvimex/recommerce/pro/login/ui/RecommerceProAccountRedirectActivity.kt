/*
 * Receives the login redirect as an activity. On creation it passes its launching intent to the
 * account manager taken from the Koin scope, then finishes at once without setting any content.
 */
package com.talvimex.recommerce.pro.login.ui

import android.app.Activity
import android.os.Bundle
import com.talvimex.recommerce.pro.login.auth.RecommerceProAccountManager
import org.koin.android.ext.android.getKoinScope

class RecommerceProAccountRedirectActivity : Activity() {

    /**
     * Resolved on first access, which happens in onCreate.
     */
    private val recommerceProAccountManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<RecommerceProAccountManager>()
    }

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        recommerceProAccountManager.handleAuthenticationResponse(intent)
        finish()
    }
}
