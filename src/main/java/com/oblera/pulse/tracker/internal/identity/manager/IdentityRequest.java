/*
 * Immutable value object carrying the data of an identity request: an optional JWE token, user and
 * advertising ids, tracker type and version, a client id, an advertising flag and an optional
 * vendor list. The constructor is package-private, so instances are built only inside this
 * package. Equality and hashing both cover all eight fields, so two requests with the same
 * contents compare and hash alike.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

public class IdentityRequest {
    @Nullable public final String jwe;
    @Nullable public final String userId;
    @Nullable public final String aaId;
    @Nullable public final String trackerType;
    @Nullable public final String trackerVersion;
    @Nullable public final String clientId;
    /**
     * Declared non-null unlike the other fields, yet still a boxed Boolean, so equals and hashCode
     * handle it with the same null-tolerant checks as the rest.
     */
    @NonNull  public final Boolean includeAdvertising;
    /**
     * The list reference is stored as passed. Equality then rests on List.equals, which compares
     * elements pairwise in order.
     */
    @Nullable public final List<String> vendors;

    IdentityRequest(
            @Nullable String jwe,
            @Nullable String userId,
            @Nullable String aaId,
            @Nullable String trackerType,
            @Nullable String trackerVersion,
            @Nullable String clientId,
            @NonNull Boolean includeAdvertising,
            @Nullable List<String> vendors) {
        this.jwe = jwe;
        this.userId = userId;
        this.aaId = aaId;
        this.trackerType = trackerType;
        this.trackerVersion = trackerVersion;
        this.clientId = clientId;
        this.includeAdvertising = includeAdvertising;
        this.vendors = vendors;
    }

    @Override
    public String toString() {
        return "IdentityRequest{" +
                ", jwe='" + jwe + '\'' +
                ", userId='" + userId + '\'' +
                ", aaId='" + aaId + '\'' +
                ", trackerType=" + trackerType +
                ", trackerVersion=" + trackerVersion +
                ", clientId=" + clientId +
                ", includeAdvertising=" + includeAdvertising +
                ", vendors=" + vendors +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class match means an instance of a subclass never equals a plain
        // IdentityRequest, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        IdentityRequest that = (IdentityRequest) o;
        if (!Objects.equals(jwe, that.jwe)) return false;
        if (!Objects.equals(userId, that.userId)) return false;
        if (!Objects.equals(aaId, that.aaId)) return false;
        if (!Objects.equals(trackerType, that.trackerType)) return false;
        if (!Objects.equals(trackerVersion, that.trackerVersion)) return false;
        if (!Objects.equals(clientId, that.clientId)) return false;
        if (!Objects.equals(includeAdvertising, that.includeAdvertising)) return false;
        return Objects.equals(vendors, that.vendors);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain over the same fields that equals checks, with null adding 0.
        // Example: all fields null except includeAdvertising false gives 0 through clientId, then
        // 31*0+1237 = 1237 (Boolean.FALSE's hash), then 31*1237+0 = 38347 for the null vendors.
        int result = jwe != null ? jwe.hashCode() : 0;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (aaId != null ? aaId.hashCode() : 0);
        result = 31 * result + (trackerType != null ? trackerType.hashCode() : 0);
        result = 31 * result + (trackerVersion != null ? trackerVersion.hashCode() : 0);
        result = 31 * result + (clientId != null ? clientId.hashCode() : 0);
        result = 31 * result + (includeAdvertising != null ? includeAdvertising.hashCode() : 0);
        result = 31 * result + (vendors != null ? vendors.hashCode() : 0);
        return result;
    }
}
