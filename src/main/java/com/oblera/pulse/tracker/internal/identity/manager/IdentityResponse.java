/*
 * Immutable value object carrying identity data: an environment id, an optional JWE token, user
 * and advertising ids, a tracking flag, a refresh-after value held as text and optional
 * PpIdValues. Equality and hashing both use all seven fields, so two instances with the same
 * contents compare and hash alike.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.advertising.PpIdValues;

import java.util.Objects;

public class IdentityResponse {
    @NonNull  public final String environmentId;
    @Nullable public final String jwe;
    @Nullable public final String userId;
    @Nullable public final String adId;
    @NonNull  public final Boolean doTracking;
    /**
     * Kept as a String and not parsed here; non-null only by annotation.
     */
    @NonNull  public final String refreshAfter;
    @Nullable public final PpIdValues ppId;

    public IdentityResponse(
            @NonNull String environmentId,
            @Nullable String jwe,
            @Nullable String userId,
            @Nullable String adId,
            @NonNull Boolean doTracking,
            @NonNull String refreshAfter,
            @Nullable PpIdValues ppId) {
        this.environmentId = environmentId;
        this.jwe = jwe;
        this.userId = userId;
        this.adId = adId;
        this.doTracking = doTracking;
        this.refreshAfter = refreshAfter;
        this.ppId = ppId;
    }

    @Override
    public String toString() {
        return "IdentityData{" +
                "environmentId='" + environmentId + '\'' +
                ", jwe='" + jwe + '\'' +
                ", userId='" + userId + '\'' +
                ", anId='" + adId + '\'' +
                ", doTracking=" + doTracking +
                ", refreshAfter=" + refreshAfter +
                ", ppId=" + ppId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never compares equal.
        if (o == null || getClass() != o.getClass()) return false;
        IdentityResponse that = (IdentityResponse) o;
        if (!Objects.equals(environmentId, that.environmentId)) return false;
        if (!Objects.equals(jwe, that.jwe)) return false;
        if (!Objects.equals(userId, that.userId)) return false;
        if (!Objects.equals(adId, that.adId)) return false;
        if (!Objects.equals(refreshAfter, that.refreshAfter)) return false;
        if (!Objects.equals(ppId, that.ppId)) return false;
        // doTracking is compared last, while hashCode mixes it in fifth. Both still use the same
        // set of fields, so equal objects keep equal hashes.
        return Objects.equals(doTracking, that.doTracking);
    }

    @Override
    public int hashCode() {
        // The null guards on fields annotated non-null keep hashCode from throwing if a caller
        // ignores the annotations.
        int result = environmentId != null ? environmentId.hashCode() : 0;
        result = 31 * result + (jwe != null ? jwe.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (adId != null ? adId.hashCode() : 0);
        result = 31 * result + (doTracking != null ? doTracking.hashCode() : 0);
        result = 31 * result + (refreshAfter != null ? refreshAfter.hashCode() : 0);
        result = 31 * result + (ppId != null ? ppId.hashCode() : 0);
        return result;
    }
}
