/*
 * A pair of Room type converters that store PpIdValues in a TEXT column as Gson JSON and read it
 * back.
 */
package com.oblera.pulse.tracker.internal.repository.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblera.pulse.tracker.advertising.PpIdValues;

import java.lang.reflect.Type;

public class PpIdValueConverter {
        @TypeConverter
        public String fromPpIdValueToJson(PpIdValues ppIdValue) {
            return new Gson().toJson(ppIdValue);
        }

        @TypeConverter
        public PpIdValues toPpIdValuesFromJson(String ppIdValue) {
            // Gson.fromJson returns null for a null string, so a NULL column value comes back as
            // null.
            Type type = new TypeToken<PpIdValues>(){}.getType();
            return new Gson().fromJson(ppIdValue, type);
        }
}
