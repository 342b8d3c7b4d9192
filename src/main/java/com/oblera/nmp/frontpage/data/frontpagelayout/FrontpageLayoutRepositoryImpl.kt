/*
 * Implements FrontpageLayoutRepository around a login-aware cache. Each getLayout call first
 * compares loginState.isLoggedIn with the value stored in cachedLoginState and clears layoutCache
 * when they differ. getFallbackLayout hands back the fixed FrontpageLayoutFallback layout.
 */
package com.oblera.nmp.frontpage.data.frontpagelayout

import androidx.compose.runtime.internal.StabilityInferred

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.FrontpageLayoutRepository
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageLayout

import kotlin.NotImplementedError

import no.fenrivex.authdata.LoginState

@StabilityInferred(parameters = 0)
public class FrontpageLayoutRepositoryImpl(
    private val logger: NmpLogWrapper,
    private val loginState: LoginState,
) : FrontpageLayoutRepository {

    private var layoutCache: FrontpageLayout? = null
    /**
     * Captured from loginState at construction and updated only in invalidateCacheIfNeeded, so it
     * is the baseline for detecting a login or logout.
     */
    private var cachedLoginState: Boolean = loginState.isLoggedIn

    /**
     * Checks if the login state has changed since the cache was populated.
     * If it has, clears the cache so it will be re-fetched with the correct authenticated/unauthenticated context.
     */
    private fun invalidateCacheIfNeeded() {
        val currentLoginState = loginState.isLoggedIn
        if (currentLoginState != cachedLoginState) {
            logger.dLocalOnly("Frontpage", "FrontpageLayoutRepositoryImpl::invalidateCacheIfNeeded::login state changed from $cachedLoginState to $currentLoginState, clearing cache")
            clearCache()
            cachedLoginState = currentLoginState
        }
    }

    override suspend fun getLayout(): Either<Throwable, FrontpageLayout> {
        // Runs first, so a login change since the last call clears the cache before anything else
        // happens.
        invalidateCacheIfNeeded()

        return Either.Left(
            NotImplementedError("Remote layout fetching not yet implemented"),
        )
    }

    /**
     * Returns the same shared FrontpageLayoutFallback instance on every call.
     */
    override fun getFallbackLayout(): FrontpageLayout = FrontpageLayoutFallback.layout

    override fun clearCache() {
        logger.dLocalOnly("Frontpage", "FrontpageLayoutRepositoryImpl::clearCache::clearing cache")
        layoutCache = null
    }
}
