/*
 * Room entity for one queued event: a JSON body, a ready flag and a reference to the Identity it
 * belongs to. The foreign key cascades, so deleting an identity deletes its events. The body's
 * byte length is computed in the constructor with UTF-8 and kept in memory only. Because Room also
 * loads rows through this constructor, every loaded Event gets its length recomputed.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.oblera.pulse.tracker.internal.utils.TextUtils;

import java.nio.charset.Charset;

@Entity(
        tableName = Event.TABLE_NAME,
        foreignKeys = {
                @ForeignKey(
                        entity = Identity.class,
                        parentColumns = Identity.COLUMN_ID,
                        childColumns = Event.COLUMN_IDENTITY_REF,
                        onDelete = ForeignKey.CASCADE
                )
        },
        // Index on the foreign key column, used for lookups by identity
        indices = {@Index(value = {Event.COLUMN_IDENTITY_REF})}
)
public class Event {

    static final String TABLE_NAME = "Event";

    static final String COLUMN_ID = "_id";
    static final String COLUMN_BODY = "body";
    static final String COLUMN_READY = "ready";
    static final String COLUMN_IDENTITY_REF = "identity_ref";

    // An id of 0 lets Room assign one on insert. EventDao.insert also uses id 0 together with
    // identity 0 to choose its insert path.
    @ColumnInfo(name = COLUMN_ID)
    @PrimaryKey(autoGenerate = true)
    public final long id;

    @ColumnInfo(name = COLUMN_BODY)
    @NonNull
    public final String body;

    // Not a column: derived from body in the constructor and never persisted.
    @Ignore
    private final int length;

    // Must name an existing Identity row, or the foreign key makes the insert fail with a
    // constraint exception. As a primitive long, Room maps it to a NOT NULL column.
    @ColumnInfo(name = COLUMN_IDENTITY_REF)
    public final long identity;

    @ColumnInfo(name = COLUMN_READY)
    public final boolean isReady;

    public static final Charset EVENT_CHARSET = Charset.forName("UTF-8");

    public Event(final long id,
                 @NonNull String body,
                 final long identity,
                 final boolean isReady) {
        this.id = id;
        this.body = body;
        // The length is computed once here, so getJsonLength never re-encodes the body.
        this.length = TextUtils.getByteLength(body, EVENT_CHARSET);
        this.identity = identity;
        this.isReady = isReady;
    }

    /**
     * @return the length of the event body in {@link #EVENT_CHARSET} encoded bytes,
     * computed when the event was created.
     */
    public int getJsonLength() {
        return length;
    }

    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", body='" + body + '\'' +
                ", identity=" + identity +
                ", isReady=" + isReady +
                ", length=" + length +
                '}';
    }

    // Includes length, which is derived from body, so it never changes the result for events built
    // through the constructor.
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        if (id != event.id) return false;
        if (identity != event.identity) return false;
        if (isReady != event.isReady) return false;
        if (length != event.length) return false;
        return body.equals(event.body);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, the same way
        // Long.hashCode does. identity is folded the same way below.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + body.hashCode();
        result = 31 * result + (int) (identity ^ (identity >>> 32));
        result = 31 * result + (isReady ? 1 : 0);
        result = 31 * result + length;
        return result;
    }
}
