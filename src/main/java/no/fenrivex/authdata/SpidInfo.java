package no.fenrivex.authdata;

import androidx.annotation.Nullable;
import java.util.Optional;

/** Who is logged in, as the account service knows the user. */
public interface SpidInfo {
    boolean isLoggedIn();

    /** The user's id on the marketplace; 0 when logged out. */
    long getFinnUserId();

    /** The user's id at the account service; null when logged out. */
    @Nullable
    String getSpidUserId();

    /** "Bearer …" for the logged-in user's access token; empty when logged out. */
    Optional<String> getAuthenticationHeader();
}
