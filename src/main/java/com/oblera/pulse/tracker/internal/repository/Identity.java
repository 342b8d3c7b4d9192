/*
 * Room entity for one identity snapshot: environment and user ids, advertising id, JWE token,
 * tracking consent from the app and from CIS, ppid values and a refresh-after marker. Ids
 * autogenerate, and the DAOs treat the highest id as the current identity and the lowest not-ready
 * one as the oldest pending. changeType records which kind of change produced the row. A row
 * flagged ready is expected to carry an environment id and a JWE token, which isReady() asserts.
 * Events reference identities, and deleting an identity cascades to its events.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

@Entity(
        tableName = Identity.TABLE_NAME
)
public class Identity {

    static final String TABLE_NAME = "Identity";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_ENVIRONMENT_ID = "environment_id";
    static final String COLUMN_USER_ID = "user_id";
    static final String COLUMN_JWE_TOKEN = "jwe_token";
    static final String COLUMN_DO_TRACKING_APP = "do_tracking_app";
    static final String COLUMN_DO_TRACKING_CIS = "do_tracking_cis";
    static final String COLUMN_READY = "ready";
    static final String COLUMN_OBLERA_ADID = "ad_id";
    static final String COLUMN_PPID = "ppid";
    static final String COLUMN_CHANGE_TYPE = "change_type";
    static final String COLUMN_REFRESH_AFTER = "refresh_after";

    /**
     * UNKNOWN belongs to the DoTracking group and CHANGED_ALL to the ChangeType group, and both
     * are 0. A stored 0 therefore reads correctly only in the context of the field's annotation.
     */
    public static final int UNKNOWN = 0;
    public static final int CHANGED_ALL = 0;
    public static final int CHANGED_ENVIRONMENT_ID = 1;
    public static final int CHANGED_USER_ID = 2;
    public static final int CHANGED_TRACKING = 3;
    public static final int CHANGED_ADVERTISEMENT_CONSENT = 4;
    public static final int IDENTITY_REFRESH = 5;
    /**
     * ALLOW and DENY reuse the values 1 and 2 of CHANGED_ENVIRONMENT_ID and CHANGED_USER_ID. The
     * two groups are kept apart only by the IntDef annotations on fields and parameters.
     */
    public static final int ALLOW = 1;
    public static final int DENY = 2;

    /**
     * With SOURCE retention the check is lint-only. Any int, for example 9 read from the database,
     * is accepted at runtime.
     */
    @IntDef({CHANGED_ALL, CHANGED_ENVIRONMENT_ID, CHANGED_USER_ID, CHANGED_TRACKING, CHANGED_ADVERTISEMENT_CONSENT, IDENTITY_REFRESH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChangeType {

    }

    @IntDef({UNKNOWN, ALLOW, DENY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DoTracking {
    }

    @ColumnInfo(name = COLUMN_ID)
    @PrimaryKey(autoGenerate = true)
    public final long id;

    @ColumnInfo(name = COLUMN_CHANGE_TYPE)
    public final int changeType;

    @Nullable
    @ColumnInfo(name = COLUMN_ENVIRONMENT_ID)
    public final String environmentId;

    @Nullable
    @ColumnInfo(name = COLUMN_OBLERA_ADID)
    public final String adId;

    @Nullable
    @ColumnInfo(name = COLUMN_USER_ID)
    public final String userId;

    @Nullable
    @ColumnInfo(name = COLUMN_JWE_TOKEN)
    public final String jweToken;

    @ColumnInfo(name = COLUMN_DO_TRACKING_APP)
    public final int doTrackingApp;

    @ColumnInfo(name = COLUMN_DO_TRACKING_CIS)
    public final int doTrackingCis;

    /**
     * Package-private. Code elsewhere reads it through isReady(), which also checks the ready
     * invariant.
     */
    @ColumnInfo(name = COLUMN_READY)
    final boolean isReady;

    @Nullable
    @ColumnInfo(name = COLUMN_PPID)
    public final PpIdValues ppId;

    @Nullable
    @ColumnInfo(name = COLUMN_REFRESH_AFTER)
    public final String refreshAfter;

    public Identity(long id, @ChangeType int changeType, @Nullable String environmentId, @Nullable String userId, @Nullable String adId, @Nullable String jweToken, @DoTracking int doTrackingApp, @DoTracking int doTrackingCis, boolean isReady, @Nullable PpIdValues ppId, @Nullable String refreshAfter) {
        this.id = id;
        this.changeType = changeType;
        this.environmentId = environmentId;
        this.adId = adId;
        this.userId = userId;
        this.jweToken = jweToken;
        this.doTrackingApp = doTrackingApp;
        this.doTrackingCis = doTrackingCis;
        this.isReady = isReady;
        this.ppId = ppId;
        this.refreshAfter = refreshAfter;
    }

    /**
     * The result follows the stored flag alone. When the flag is true, the environment id and JWE
     * token are also checked through the assertion, but true is returned either way unless the
     * assertion itself throws.
     */
    public boolean isReady() {
        if (isReady){
            final boolean ready = !TextUtils.isEmpty(environmentId)
                    && !TextUtils.isEmpty(jweToken);
            AssertionUtils.assertTrue("Ready Identity must have non-null environment ID and JWE token", ready);
            return true;
        }
        return false;
    }

    /**
     * Tracking is refused when both sources are UNKNOWN or either is DENY. Example: app ALLOW with
     * CIS UNKNOWN is allowed, both UNKNOWN is refused, and app ALLOW with CIS DENY is refused. A
     * value outside the DoTracking set counts like ALLOW.
     */
    public boolean isTrackingAllowed(){
        boolean notDetermined = doTrackingApp == UNKNOWN && doTrackingCis == UNKNOWN;
        boolean noAppPermission = doTrackingApp == DENY;
        boolean noCisPermission = doTrackingCis == DENY;

        return !(notDetermined || noAppPermission || noCisPermission);
    }

    @Override
    public String toString() {
        return "Identity{" +
                "id=" + id +
                ", changeType=" + changeType +
                ", environmentId='" + environmentId + '\'' +
                ", userId='" + userId + '\'' +
                ", adId='" + adId + '\'' +
                ", jweToken='" + jweToken + '\'' +
                ", doTrackingApp=" + doTrackingApp +
                ", doTrackingCis=" + doTrackingCis +
                ", isReady=" + isReady +
                ", ppId=" + ppId +
                ", refreshAfter=" + refreshAfter +
                '}';
    }

    /**
     * Includes id, so two rows with identical content but different ids are not equal. Nullable
     * fields are compared null-safely with Objects.equals.
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Identity identity = (Identity) o;

        if (id != identity.id) return false;
        if (changeType != identity.changeType) return false;
        if (doTrackingApp != identity.doTrackingApp) return false;
        if (doTrackingCis != identity.doTrackingCis) return false;
        if (isReady != identity.isReady) return false;
        if (!Objects.equals(environmentId, identity.environmentId)) return false;
        if (!Objects.equals(userId, identity.userId)) return false;
        if (!Objects.equals(adId, identity.adId)) return false;
        if (!Objects.equals(ppId, identity.ppId)) return false;
        if (!Objects.equals(refreshAfter, identity.refreshAfter)) return false;
        return Objects.equals(jweToken, identity.jweToken);
    }

    /**
     * Hashes every field equals compares, with nulls contributing 0, so equal identities hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + changeType;
        result = 31 * result + (environmentId != null ? environmentId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (adId != null ? adId.hashCode() : 0);
        result = 31 * result + (jweToken != null ? jweToken.hashCode() : 0);
        result = 31 * result + doTrackingApp;
        result = 31 * result + doTrackingCis;
        result = 31 * result + (isReady ? 1 : 0);
        result = 31 * result + (ppId != null ? ppId.hashCode() : 0);
        result = 31 * result + (refreshAfter != null ? refreshAfter.hashCode() : 0);
        return result;
    }
}
