/*
 * Posts and maintains a sticky status notification, plus pop-up alerts for invalid and failed
 * events. Construction copies the optional config into persistent storage and builds three
 * RemoteViews layouts. It then wires the clear-events broadcast and the open-activity intent to
 * their buttons, shows or cancels the sticky notification, and registers the two pop-up channels.
 * Later, updateNotificationCounters writes counter texts into the detailed layouts, re-posts the
 * stored notification and may raise a pop-up when a count changes. onNotificationSettingsChanged
 * repeats the whole setup, while failedCount and invalidCount carry the last seen counts between
 * calls.
 */
package com.oblera.pulse.unicorn.android.core.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.StickyNotificationEnum
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornPersistentStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicornConfig
import com.oblera.pulse.unicorn.android.ui.ActivityUnicorn

internal class NotificationUpdaterService(
    var context: Context,
    var persistentStorageService: PulseUnicornPersistentStorageProvider,
    var pulseUnicornConfig: PulseUnicornConfig?
) : NotificationUpdaterProvider {

    // region Notification injection

    private lateinit var notificationLayoutSimple: RemoteViews
    private lateinit var notificationLayoutCollapsed: RemoteViews
    private lateinit var notificationLayoutExpanded: RemoteViews
    /**
     * Last sticky notification built by either show method. updateCollectedEventsValues re-posts
     * this object, so it must be assigned before counters are updated.
     */
    private lateinit var notification: Notification
    /**
     * Last failed count passed to showFailedNotification, compared with the next one to decide on
     * a pop-up. It starts at 0 and survives re-initialisation.
     */
    private var failedCount: Int = 0
    /**
     * Last invalid count, used the same way by showInvalidNotification.
     */
    private var invalidCount: Int = 0
    private lateinit var notificationManager: NotificationManager
    /**
     * Channel ids start as the companion id strings and are replaced only when the config supplies
     * a notificationChannelIdConfig.
     */
    private lateinit var stickyNotificationChannelId: String
    private lateinit var failedPopUpNotificationChannelId: String
    private lateinit var invalidPopUpNotificationChannelId: String
    // endregion

    // region Lifecycle
    init {
        // Defaults are set before init() so that preSetupNotificationConfig can override them;
        // init() then reads them when building notifications and channels.
        stickyNotificationChannelId = STICKY_NOTIFICATION_ID
        failedPopUpNotificationChannelId = FAILED_NOTIFICATION_ID
        invalidPopUpNotificationChannelId = INVALID_NOTIFICATION_ID
        init()
    }

    /**
     * Order matters here. Storage must hold the config values before showStickyNotification reads
     * them, and the layouts must exist before the button setups attach click intents, since the
     * lateinit fields would otherwise throw. The sticky channel is created inside the show
     * methods, and the two pop-up channels last.
     */
    private fun init() {
        preSetupNotificationConfig(pulseUnicornConfig)
        initNotificationManager()
        setupRemoveViews()
        setupClearEventsButton()
        setupOpenPulseUnicornButton()
        showStickyNotification()
        createInvalidNotificationChannel()
        createFailedNotificationChannel()
    }
    //endregion

    // region Helper methods

    private fun preSetupNotificationConfig(pulseUnicornConfig: PulseUnicornConfig?) {
        // With a null config nothing is written, so storage keeps its earlier values and the
        // channel ids keep their defaults. The sticky type is stored as the enum name so that
        // showStickyNotification can turn it back with valueOf.
        pulseUnicornConfig?.let { config ->
            persistentStorageService.stickyNotificationEnabled = config.enableStickyNotification
            persistentStorageService.stickyNotificationType = config.stickyNotificationType.name
            persistentStorageService.popUpNotificationEnabled = config.enablePopupNotification
            persistentStorageService.informAboutFailedEvents = config.enableFailedEventNotification
            persistentStorageService.informAboutInvalidEvents = config.enableInvalidEventNotification
            config.notificationChannelIdConfig?.let { notificationChannelIdConfig ->
                stickyNotificationChannelId = notificationChannelIdConfig.stickyNotificationChannelId
                failedPopUpNotificationChannelId = notificationChannelIdConfig.failedPopUpNotificationChannelId
                invalidPopUpNotificationChannelId = notificationChannelIdConfig.invalidPopUpNotificationChannelId
            }
        }
    }

    private fun initNotificationManager() {
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private fun setupRemoveViews() {
        // Each call creates fresh layouts, so after a re-init the counter texts show the layout
        // defaults until the next counter update.
        notificationLayoutCollapsed =
            RemoteViews(context.packageName, R.layout.pulse_unicorn_layout_notification_collapsed)
        notificationLayoutExpanded =
            RemoteViews(context.packageName, R.layout.pulse_unicorn_layout_notification_expanded)
        notificationLayoutSimple =
            RemoteViews(context.packageName, R.layout.pulse_unicorn_layout_notification_simple)
    }

    /**
     * Launches ActivityUnicorn as a launcher entry in a new task, reusing the instance if it is
     * already on top. FLAG_UPDATE_CURRENT with request code 0 makes repeated calls refer to the
     * same pending intent with its data refreshed.
     */
    private fun getUnicornPendingIntent(): PendingIntent {
        val notificationIntent = Intent(context, ActivityUnicorn::class.java)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }

    private fun setupClearEventsButton() {
        val clearEventsIntent =
            Intent(context, NotificationActionBroadcastReceiver::class.java)
        clearEventsIntent.action =
            NotificationActionBroadcastReceiver.CLEAR_EVENTS_ACTION

        // The broadcast is explicit to NotificationActionBroadcastReceiver with
        // CLEAR_EVENTS_ACTION, the one action that receiver handles. One pending intent serves
        // both the collapsed and expanded buttons.
        val clearEventPendingIntent =
            PendingIntent.getBroadcast(
                context,
                0,
                clearEventsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )

        notificationLayoutExpanded.setOnClickPendingIntent(
            R.id.notification_expanded_clear_all_events,
            clearEventPendingIntent
        )

        notificationLayoutCollapsed.setOnClickPendingIntent(
            R.id.notification_collapsed_clear_all_events,
            clearEventPendingIntent
        )
    }

    private fun setupOpenPulseUnicornButton() {
        // Only the simple layout gets an open button; the detailed layouts reach the activity
        // through the notification's content intent instead.
        notificationLayoutSimple.setOnClickPendingIntent(
            R.id.notification_simple_open_pulse_unicorn,
            getUnicornPendingIntent()
        )
    }
    // endregion

    // region Sticky/Pop-Up notification
    private fun showStickyNotification() {
        // valueOf throws for a stored name that matches no StickyNotificationEnum constant.
        if (persistentStorageService.stickyNotificationEnabled) {
            val stickyNotificationEnum =
                StickyNotificationEnum.valueOf(persistentStorageService.stickyNotificationType)
            when (stickyNotificationEnum) {
                StickyNotificationEnum.SIMPLE_NOTIFICATION -> showStickySimpleNotification()
                StickyNotificationEnum.DETAILED_NOTIFICATION -> showStickyDetailedNotification()
            }
        } else {
            // When the sticky notification is disabled, any one already posted under
            // STICKY_NOTIFICATION_ID is removed.
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(STICKY_NOTIFICATION_ID.toInt())
        }
    }

    /**
     * Shows the collapsed and expanded custom views inside the system decoration. The single-zero
     * vibration pattern and the null sound keep the notification quiet.
     */
    private fun showStickyDetailedNotification() {
        val builder = NotificationCompat.Builder(
            context,
            stickyNotificationChannelId
        )
            .setSmallIcon(R.drawable.pulse_unicorn_ic_pulse_unicorn)
            .setAutoCancel(false)
            .setContentIntent(getUnicornPendingIntent())
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(notificationLayoutCollapsed)
            .setCustomBigContentView(notificationLayoutExpanded)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setVibrate(longArrayOf(0L))
            .setSound(null)
        val notificationManager = NotificationManagerCompat.from(context)
        // The sticky channel is created before notify so the post has a channel to land in.
        createNotificationChannel()
        notification = builder.build()
        // FLAG_NO_CLEAR keeps the notification when the user clears all; the assignment replaces
        // any flags build() set.
        notification.flags = Notification.FLAG_NO_CLEAR
        // toInt parses the id string into the Int id used here and when cancelling or re-posting.
        notificationManager.notify(STICKY_NOTIFICATION_ID.toInt(), notification)
    }

    /**
     * Same as the detailed version but with only the simple layout, which
     * updateNotificationCounters never writes counters into.
     */
    private fun showStickySimpleNotification() {
        val builder = NotificationCompat.Builder(
            context,
            stickyNotificationChannelId
        )
            .setSmallIcon(R.drawable.pulse_unicorn_ic_pulse_unicorn)
            .setAutoCancel(false)
            .setContentIntent(getUnicornPendingIntent())
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(notificationLayoutSimple)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setVibrate(longArrayOf(0L))
            .setSound(null)
        val notificationManager = NotificationManagerCompat.from(context)
        createNotificationChannel()
        notification = builder.build()
        notification.flags = Notification.FLAG_NO_CLEAR
        notificationManager.notify(STICKY_NOTIFICATION_ID.toInt(), notification)
    }


    /**
     * Calling this again with the same id is allowed and updates the channel's name and
     * description. Sound is switched off at channel level.
     */
    private fun createNotificationChannel() {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel =
            NotificationChannel(
                stickyNotificationChannelId,
                "Pulse Unicorn channel",
                importance
            )
        channel.description = "Pulse Unicorn events"
        channel.setSound(null, null)
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * The invalid and failed channels use the highest importance so their pop-ups can appear as
     * heads-up alerts.
     */
    @SuppressLint("WrongConstant")
    private fun createInvalidNotificationChannel() {
        val importance = NotificationManager.IMPORTANCE_MAX
        val channel =
            NotificationChannel(
                invalidPopUpNotificationChannelId,
                "Pulse Unicorn invalid events channel",
                importance
            )
        channel.description = "Pulse Unicorn invalid events"
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    @SuppressLint("WrongConstant")
    private fun createFailedNotificationChannel() {
        val importance = NotificationManager.IMPORTANCE_MAX
        val channel =
            NotificationChannel(
                failedPopUpNotificationChannelId,
                "Pulse Unicorn failed events channel",
                importance
            )
        channel.description = "Pulse Unicorn failed events"
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
    // endregion

    // region NotificationUpdaterProvider implementation
    override fun updateNotificationCounters(
        valid: Int,
        invalid: Int,
        failed: Int
    ) {
        // Only a detailed sticky notification reacts. With the simple type or a disabled sticky
        // notification there is no counter text and no pop-up, and invalidCount and failedCount
        // are not updated either. Example: with DETAILED_NOTIFICATION and counts (5, 1, 0), the
        // three texts become 5, 1 and 0, an invalid pop-up may fire, and no failed pop-up fires.
        if (persistentStorageService.stickyNotificationEnabled) {
            val stickyNotificationEnum =
                StickyNotificationEnum.valueOf(persistentStorageService.stickyNotificationType)
            when (stickyNotificationEnum) {
                StickyNotificationEnum.DETAILED_NOTIFICATION -> {
                    // In case of detailed notification update the number of different values.
                    updateCollectedEventsValues(
                        valid,
                        invalid,
                        failed
                    )
                    // Pop-ups run after the sticky update, and each compares against its own last
                    // seen count.
                    showInvalidNotification(invalid)
                    showFailedNotification(failed)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Re-runs the full setup: settings are read again, layouts and intents are rebuilt, and the
     * sticky notification is re-shown or cancelled. The last seen counts are kept.
     */
    override fun onNotificationSettingsChanged() {
        init()
    }

    /**
     * Writes the counters into both detailed layouts, then posts the notification built by
     * showStickyDetailedNotification again under the same id, replacing the one shown.
     */
    private fun updateCollectedEventsValues(validCounter: Int, invalidCounter: Int, errorCounter: Int) {
        // Collapsed view
        setNotificationValues(notificationLayoutCollapsed, validCounter, invalidCounter, errorCounter)
        // Expanded view
        setNotificationValues(notificationLayoutExpanded, validCounter, invalidCounter, errorCounter)
        notificationManager.notify(STICKY_NOTIFICATION_ID.toInt(), notification)

    }

    /**
     * A null view is skipped. The three counter view ids are shared by the collapsed and expanded
     * layouts.
     */
    private fun setNotificationValues(
        remoteView: RemoteViews?,
        validCounter: Int,
        invalidCounter: Int,
        errorCounter: Int
    ) {
        remoteView?.let {
            it.setTextViewText(R.id.notification_event_valid_counter, validCounter.toString())
            it.setTextViewText(R.id.notification_event_invalid_counter, invalidCounter.toString())
            it.setTextViewText(R.id.notification_event_failed_counter, errorCounter.toString())
        }
    }

    /**
     * The stored count is updated even when invalid pop-ups are off, so turning them on later
     * compares against the latest count rather than an old one.
     */
    private fun showInvalidNotification(invalidEventCount: Int) {
        if (persistentStorageService.informAboutInvalidEvents) {
            // A pop-up fires only when the count changes and the new count is non-zero. For
            // example, 2 -> 3 and 0 -> 1 notify, but 3 -> 0 does not.
            if (invalidCount != invalidEventCount && invalidEventCount != 0) {
                val builder = NotificationCompat.Builder(
                    context,
                    invalidPopUpNotificationChannelId
                )
                    .setSmallIcon(R.drawable.pulse_unicorn_ic_pulse_unicorn)
                    .setContentIntent(getUnicornPendingIntent())
                    .setContentTitle(context.getString(R.string.pulse_unicorn_invalid_event_detected))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setVibrate(longArrayOf(0L))
                    .setSound(null)
                val notificationManager = NotificationManagerCompat.from(context)
                // A fixed id means a new invalid pop-up replaces the previous one instead of
                // stacking.
                notificationManager.notify(INVALID_NOTIFICATION_ID.toInt(), builder.build())
            }
        }
        invalidCount = invalidEventCount
    }

    private fun showFailedNotification(failedEventCount: Int) {
        if (persistentStorageService.informAboutFailedEvents) {
            // Same rule as for invalid events: 4 -> 5 and 0 -> 2 notify, 5 -> 0 does not.
            if (failedCount != failedEventCount && failedEventCount != 0) {
                val builder = NotificationCompat.Builder(
                    context,
                    failedPopUpNotificationChannelId
                )
                    .setSmallIcon(R.drawable.pulse_unicorn_ic_pulse_unicorn)
                    .setContentIntent(getUnicornPendingIntent())
                    .setContentTitle(context.getString(R.string.pulse_unicorn_failed_event_detected))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setVibrate(longArrayOf(0L))
                    .setSound(null)
                val notificationManager = NotificationManagerCompat.from(context)
                // Same fixed-id replacement as the invalid pop-up.
                notificationManager.notify(FAILED_NOTIFICATION_ID.toInt(), builder.build())
            }
        }
        // Updated whether or not failed pop-ups are enabled, for the same reason as invalidCount.
        failedCount = failedEventCount
    }
    // endregion

    companion object {
        // region Notification Ids
        const val STICKY_NOTIFICATION_ID = "1231231"

        /**
         * These strings serve both as default channel ids and, through toInt, as notification ids,
         * so each must parse as an Int.
         */
        const val INVALID_NOTIFICATION_ID = "13375561"

        const val FAILED_NOTIFICATION_ID = "13375571"
        // endregion
    }
}
