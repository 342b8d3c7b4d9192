/*
 * Declares the token store for the OpenID login flow, covering exchanging an authorization code
 * and verifier for tokens, saving endpoints and tokens, reading them back and clearing them.
 * fetchTokens, storeEndpoints and storeTokens declare keystore, certificate, cipher and I/O
 * exceptions through @Throws, so Java callers see them as checked, while the other members declare
 * none. Only fetchTokens and refreshTokenIfNeeded suspend.
 */
package com.talvimex.recommerce.pro.login.domain.repositories

import com.talvimex.recommerce.pro.login.auth.OpenIdUtil
import com.talvimex.recommerce.pro.login.domain.models.OpenIdConfiguration
import com.talvimex.recommerce.pro.login.domain.models.TokenResponse
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

interface TokenRepository {
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableEntryException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    /**
     * Returns nothing, so any tokens obtained are not passed back through this call. The
     * redirectUri default, OpenIdUtil.redirectUri, applies unless a caller overrides it, and OAuth
     * requires it to match the one sent in the authorization request.
     */
    suspend fun fetchTokens(
        code: String,
        codeVerifier: String,
        redirectUri: String = OpenIdUtil.redirectUri,
    )
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableEntryException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    fun storeEndpoints(config: OpenIdConfiguration)
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableEntryException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    fun storeTokens(tokens: TokenResponse)
    fun isLoggedIn(): Boolean
    fun clearTokens()
    fun getAccessToken(): String?
    fun getIdToken(): String?
    fun getRefreshToken(): String?
    suspend fun refreshTokenIfNeeded(): Boolean
    /**
     * Nullable, so callers must handle the case where no end-session endpoint is available.
     */
    fun getEndSessionEndpoint(): String?
}
