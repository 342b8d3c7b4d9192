package com.oblera.nmp.foundation.adinput.ad.service;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.fenrivex.android.domain.AdInputEditorParams;

/**
 * The ad editor's service for one ad: the values the user has given its widgets, the editor service's answer of the
 * last sync ({@link AdInputEditorResult}: the ad's revision, its redirect, locked fields, metadata and predictions),
 * and whether the values are saved. A widget's change is committed here; an ad that exists on the service saves
 * itself (auto-save) once the change's delay has passed, one that doesn't yet (a new ad) is saved by the user's Save.
 * The sync itself is the [SyncListener]'s (the editor's presenter, over the editor's repository).
 */
public class AdInputEditor {
    /** Sends the editor's values to the ad once a commit's delay has passed or the user saves. */
    public interface SyncListener {
        void onSyncRequested(AdInputEditor editor);
    }

    /** The widget that holds the ad's images. */
    private static final String IMAGES_WIDGET_ID = "multi_image";

    private final AdInputEditorParams editorParams;
    private final SyncListener syncListener;
    private final Map<String, Object> values;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable syncRunnable = this::sync;

    private long adId;
    private AdInputEditorResult result;
    private int problemCount;
    private int bitmapUploadCount;
    private boolean saved;
    private boolean syncQueued;
    private boolean syncing;
    private boolean synced;
    private boolean changedWhileSyncing;

    public AdInputEditor(
            AdInputEditorParams editorParams,
            long adId,
            Map<String, Object> values,
            AdInputEditorResult result,
            int problemCount,
            SyncListener syncListener
    ) {
        this.editorParams = editorParams;
        this.adId = adId;
        this.values = new LinkedHashMap<>(values);
        this.result = result;
        this.problemCount = problemCount;
        this.syncListener = syncListener;
        // A new ad is saved by its first save.
        this.saved = adId > 0;
    }

    public AdInputEditorParams getEditorParams() {
        return editorParams;
    }

    /** The ad's id; -1 until a new ad is saved. */
    public long getAdId() {
        return adId;
    }

    public Map<String, Object> getValues() {
        return Collections.unmodifiableMap(values);
    }

    public AdInputEditorResult getResult() {
        return result;
    }

    /** The URLs of the ad's images. */
    @Nullable
    public Object getImageValues() {
        return values.get(IMAGES_WIDGET_ID);
    }

    public Map<String, String> getAttributePredictions() {
        return result.getAttributePredictions();
    }

    /** The number of the ad's images still uploading. */
    public int getBitmapUploadCount() {
        return bitmapUploadCount;
    }

    /** The number of the ad's values that break a rule of the service, as its last sync counted them. */
    public int getProblemCount() {
        return problemCount;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isSyncQueued() {
        return syncQueued;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public boolean hasSynced() {
        return synced;
    }

    /** An ad that the service holds saves each change itself; a new one waits for the user's Save. */
    public boolean canAutoSave() {
        return adId > 0;
    }

    /** Whether the value [key] is [value], or holds it among its values. */
    public boolean containsValueForKey(String key, String value) {
        Object held = values.get(key);
        if (held instanceof Collection) return ((Collection<?>) held).contains(value);
        return held != null && held.equals(value);
    }

    /**
     * Sets the widget's values (null takes them out). With [autoSave], the values are synced once [delay] milliseconds
     * have passed without another commit.
     */
    public void commit(String widgetId, @Nullable Object widgetValues, boolean autoSave, long delay) {
        if (widgetValues == null) values.remove(widgetId);
        else values.put(widgetId, widgetValues);
        saved = false;
        changedWhileSyncing = syncing;
        if (autoSave) {
            handler.removeCallbacks(syncRunnable);
            syncQueued = true;
            handler.postDelayed(syncRunnable, delay);
        }
    }

    /** Syncs the values now (the user's Save). */
    public void save() {
        handler.removeCallbacks(syncRunnable);
        sync();
    }

    private void sync() {
        syncQueued = false;
        syncing = true;
        syncListener.onSyncRequested(this);
    }

    /** The service has taken the values: its answer, and the ad's id (a new ad's first save gives it one). */
    public void onSynced(long adId, AdInputEditorResult result, int problemCount) {
        this.adId = adId;
        this.result = result;
        this.problemCount = problemCount;
        syncing = false;
        synced = true;
        // A commit while the values were on their way is not saved yet.
        saved = !changedWhileSyncing;
        changedWhileSyncing = false;
    }

    /** The sync failed: the values stay unsaved. */
    public void onSyncFailed() {
        syncing = false;
    }

    /** An image of the ad has started ([started]) or ended uploading. */
    public void onImageUpload(boolean started) {
        bitmapUploadCount = Math.max(0, bitmapUploadCount + (started ? 1 : -1));
    }

    /** Puts the ad's images in the order of [urls] (the image sorting's). */
    public void setImages(List<String> urls) {
        commit(IMAGES_WIDGET_ID, new java.util.ArrayList<>(urls), canAutoSave(), 0L);
    }

    /** Adds the uploaded images' URLs to the ad's images. */
    public void addImages(List<String> urls) {
        List<Object> images = new java.util.ArrayList<>();
        Object held = values.get(IMAGES_WIDGET_ID);
        if (held instanceof Collection) images.addAll((Collection<?>) held);
        images.addAll(urls);
        commit(IMAGES_WIDGET_ID, images, canAutoSave(), 0L);
    }
}
