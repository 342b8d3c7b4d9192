/*
 * Supplies a lazy-list item that renders DebugEnvironmentView and ignores its LazyItemScope. The
 * current environment is passed as a State holder, while currentHost is a plain value fixed at
 * construction. Host and environment changes leave only through the two callbacks.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import no.fenrivex.android.AppEnvironment

@PublishedApi
internal class DebugEnvironmentItem(
    private val currentHost: AppHost,
    private val hostOptions: List<AppHost>,
    private val environment: State<AppEnvironment>,
    private val environments: List<AppEnvironment>,
    private val onHostChanged: (host: AppHost) -> Unit,
    private val onEnvironmentChanged: (env: AppEnvironment) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        DebugEnvironmentView(
            currentHost = currentHost,
            hostOptions = hostOptions,
            environment = environment,
            environments = environments,
            onHostChanged = onHostChanged,
            onEnvironmentChanged = onEnvironmentChanged
        )
    }
}
