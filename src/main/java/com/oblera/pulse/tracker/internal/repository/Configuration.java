/*
 * Room entity for a single stored configuration: CIS, data collector, minimum version, refresh
 * interval and the time the configuration was taken. The primary key is fixed at 0, so the table
 * can hold at most one row. Callers build instances through the two public constructors. Room
 * reads rows through the package-private one. The four-argument constructor stamps the current
 * time, and the five-argument one takes a timestamp from the caller. Equality and hashing ignore
 * the id.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

import java.util.Date;

@Entity(tableName = Configuration.TABLE_NAME)
public class Configuration {

    static final String TABLE_NAME = "Configuration";

    static final String COLUMN_CIS = "cis";
    static final String COLUMN_DATA_COLLECTOR = "data_collector";
    static final String COLUMN_MIN_VERSION = "min_version";
    static final String COLUMN_CONFIGURATION_REFRESH_INTERVAL = "configuration_refresh_interval";
    static final String COLUMN_CONFIGURATION_REFRESH_TIMESTAMP = "configuration_refresh_timestamp";

    static final String COLUMN_ID = "_id";

    /**
     * Always 0. Every constructor path stores 0L here, so each Configuration targets the same row.
     */
    @ColumnInfo(name = COLUMN_ID)
    @PrimaryKey
    final long id;

    @Nullable
    @ColumnInfo(name = COLUMN_CIS)
    public final String cis;

    @Nullable
    @ColumnInfo(name = COLUMN_DATA_COLLECTOR)
    public final String dataCollector;

    /**
     * The Java name is version, but it maps to the min_version column, and toString prints it as
     * minVersion.
     */
    @Nullable
    @ColumnInfo(name = COLUMN_MIN_VERSION)
    public final Integer version;

    @Nullable
    @ColumnInfo(name = COLUMN_CONFIGURATION_REFRESH_INTERVAL)
    public final Integer configurationRefreshInterval;

    /**
     * Epoch milliseconds when set by the four-argument constructor (new Date().getTime()). It may
     * be null when passed explicitly.
     */
    @Nullable
    @ColumnInfo(name = COLUMN_CONFIGURATION_REFRESH_TIMESTAMP)
    public final Long configurationRefreshTimestamp;

    /**
     * Constructor Room uses to rebuild rows. The id field is set to 0L whatever is passed, and the
     * passed id only goes to the assertion, so a stored row with another id would still load as 0.
     */
    Configuration(final long id,
                  @Nullable final String cis,
                  @Nullable final String dataCollector,
                  @Nullable final Integer version,
                  @Nullable final Integer configurationRefreshInterval,
                  @Nullable final Long configurationRefreshTimestamp){
        this.id = 0L;
        AssertionUtils.assertEquals("ID must be always 0L, was: " + id, 0L, id);
        this.cis = cis;
        this.dataCollector = dataCollector;
        this.version = version;
        this.configurationRefreshInterval = configurationRefreshInterval;
        this.configurationRefreshTimestamp = configurationRefreshTimestamp;
    }

    @Ignore
    public Configuration(@Nullable final String cis, @Nullable final String dataCollector, @Nullable final Integer version, @Nullable final Integer configurationRefreshInterval) {
        this(0L, cis, dataCollector, version, configurationRefreshInterval, new Date().getTime());
    }

    /**
     * Takes the refresh timestamp from the caller, for example to carry over a stored value
     * unchanged. Null is allowed.
     */
    @Ignore
    public Configuration(@Nullable final String cis, @Nullable final String dataCollector, @Nullable final Integer version, @Nullable final Integer configurationRefreshInterval, @Nullable final Long configurationRefreshTimestamp) {
        this(0L, cis, dataCollector, version, configurationRefreshInterval, configurationRefreshTimestamp);
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "cis='" + cis + '\'' +
                ", datacollector='" + dataCollector + '\'' +
                ", minVersion=" + version +
                ", configurationRefreshInterval=" + configurationRefreshInterval +
                ", configurationRefreshTimestamp=" + configurationRefreshTimestamp +
                '}';
    }

    /**
     * Compares every persisted field except id, which is always 0 anyway. Nullable fields count as
     * equal when both sides are null.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Configuration that = (Configuration) o;

        if (cis != null ? !cis.equals(that.cis) : that.cis != null) return false;
        if (dataCollector != null ? !dataCollector.equals(that.dataCollector) : that.dataCollector != null)
            return false;
        if (version != null ? !version.equals(that.version) : that.version != null)
            return false;
        if (configurationRefreshTimestamp != null ? !configurationRefreshTimestamp.equals(that.configurationRefreshTimestamp) : that.configurationRefreshTimestamp != null)
            return false;
        return configurationRefreshInterval != null ? configurationRefreshInterval.equals(that.configurationRefreshInterval) : that.configurationRefreshInterval == null;
    }

    /**
     * Hashes the same five fields equals compares, so equal configurations hash alike. The field
     * order differs from equals, which does not matter for correctness.
     */
    @Override
    public int hashCode() {
        int result = cis != null ? cis.hashCode() : 0;
        result = 31 * result + (dataCollector != null ? dataCollector.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (configurationRefreshInterval != null ? configurationRefreshInterval.hashCode() : 0);
        result = 31 * result + (configurationRefreshTimestamp != null ? configurationRefreshTimestamp.hashCode() : 0);
        return result;
    }
}
