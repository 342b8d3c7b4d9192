/*
 * Sends log messages to three places: the Android console when enabled at initialize, Firebase
 * Crashlytics, and an in-memory ring buffer of the latest 1000 formatted lines. Messages that
 * arrive while Crashlytics throws are held in a capped startup buffer and replayed after the next
 * successful Crashlytics call. dumpFiles saves the ring buffer and the last navigate location into
 * the app files directory. The getAndReset methods read those files back and delete them. Both
 * buffers and the navigation field are updated under one lock.
 */
package com.oblera.nmp.android.log

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.IllegalFormatException
import java.util.LinkedList
import java.util.Locale

@Suppress("MagicNumber")
object NmpLog {

    /**
     * Guards both buffers, ringBufferLastNavigate and timestampFormat; SimpleDateFormat keeps
     * mutable state, so it is only used inside this lock.
     */
    private val lock = Any()

    /**
     * Cap shared by both buffers; adding the 1001st entry drops the oldest one.
     */
    private const val RING_BUFFER_MAX_SIZE = 1000

    private val ringBuffer = LinkedList<String>()

    /**
     * Holds timestamped messages whose Crashlytics call threw a RuntimeException, in arrival
     * order, until a later call succeeds.
     */
    private val crashlyticsStartupBuffer = mutableListOf<String>()

    private val timestampFormat = SimpleDateFormat("dd-MM HH:mm:ss.SSS", Locale.US)

    /**
     * Location from the most recent navigate call; "Unknown" until then.
     */
    private var ringBufferLastNavigate = "Unknown"

    private var logDirectory: File? = null

    private var logToConsole: Boolean = false

    @JvmStatic
    fun initialize(applicationContext: Context, logToConsole: Boolean) {
        this.logToConsole = logToConsole
        // Until this runs logDirectory is null, and File then resolves the dump file names
        // relative to the working directory.
        logDirectory = applicationContext.filesDir
    }

    @JvmStatic
    fun getAndResetLastCrashNavigation(): String? {
        val file = File(logDirectory, "ringbuffer-navigation.log")
        return try {
            BufferedReader(FileReader(file)).use {
                it.readLine()
            }.also {
                file.delete()
            }
        } catch (e: IOException) {
            "Unknown"
        }
    }

    @JvmStatic
    fun getAndResetLastCrashRingBuffer(): String {
        val file = File(logDirectory, "ringbuffer.log")
        return try {
            BufferedReader(FileReader(file)).use {
                it.readText()
            }.also {
                file.delete()
            }
        } catch (e: IOException) {
            "Unknown"
        }
    }

    @JvmStatic
    fun navigate(newLocation: String) {
        synchronized(lock) {
            ringBufferLastNavigate = newLocation
        }
    }

    @JvmStatic
    fun getRingBuffer() = synchronized(lock) {
        // Newest entry first; with entries [a, b] the result is "b\na\n", and an empty buffer
        // gives "\n".
        ringBuffer.reversed().joinToString(separator = "\n", postfix = "\n")
    }

    @JvmStatic
    fun dumpFiles() {
        // Each write replaces the file's old content and swallows its own failure, so one failing
        // does not stop the other.
        writeCurrentNavigation()
        writeRingBufferToFile()
    }

    @JvmStatic
    fun w(source: Any, format: String, vararg args: Any) = w(getName(source), format, *args)

    @JvmStatic
    fun d(source: Any, format: String, vararg args: Any) = d(getName(source), format, *args)

    @JvmStatic
    fun e(source: Any, format: String, vararg args: Any) = e(getName(source), format, *args)

    @JvmStatic
    fun i(source: Any, format: String, vararg args: Any) = i(getName(source), format, *args)

    /**
     * The stack trace is passed as a format with no arguments, so buildMessage returns it verbatim
     * even if it contains percent signs.
     */
    @JvmStatic
    fun w(source: Any, throwable: Throwable) = w(getName(source), Log.getStackTraceString(throwable))

    @JvmStatic
    fun d(source: Any, throwable: Throwable) = d(getName(source), Log.getStackTraceString(throwable))

    @JvmStatic
    fun e(source: Any, throwable: Throwable) = e(getName(source), Log.getStackTraceString(throwable))

    @JvmStatic
    fun i(source: Any, throwable: Throwable) = i(getName(source), Log.getStackTraceString(throwable))

    @JvmStatic
    fun w(tag: String, format: String, vararg args: Any) = log(Log.WARN, tag, format, *args)

    @JvmStatic
    fun d(tag: String, format: String, vararg args: Any) = log(Log.DEBUG, tag, format, *args)

    @JvmStatic
    fun e(tag: String, format: String, vararg args: Any) = log(Log.ERROR, tag, format, *args)

    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any) = log(Log.INFO, tag, format, *args)

    private fun log(priority: Int, tag: String, format: String, vararg args: Any) {
        val msg = buildMessage(format, *args)
        if (logToConsole) {
            Log.println(priority, tag, msg)
        }
        try {
            // A RuntimeException here diverts the message to the startup buffer; once a call
            // succeeds, buffered messages are replayed after the current one and the buffer is
            // emptied.
            FirebaseCrashlytics.getInstance().log(msg)
            // flush startup buffer
            synchronized(lock) {
                val toFlush = crashlyticsStartupBuffer
                if (toFlush.isNotEmpty()) {
                    toFlush.forEach {
                        FirebaseCrashlytics.getInstance().log(it)
                    }
                    toFlush.clear()
                }
            }
        } catch (e: RuntimeException) {
            // keep the message until Crashlytics is available
            logToCrashlyticsBuffer(msg)
        }
        // Reached whether or not Crashlytics accepted the message.
        ringBuffer(priority, tag, msg)
    }

    /**
     * Console only, and only when logToConsole is set; nothing reaches Crashlytics or the ring
     * buffer.
     */
    fun dLocalOnly(tag: String, format: String, vararg args: Any) = logLocalOnly(Log.DEBUG, tag, format, *args)

    private fun logLocalOnly(priority: Int, tag: String, format: String, vararg args: Any) {
        val msg = buildMessage(format, *args)
        if (logToConsole) {
            Log.println(priority, tag, msg)
        }
    }

    private fun ringBuffer(priority: Int, tag: String, msg: String) = synchronized(lock) {
        val timeStamp = timestampFormat.format(Date())
        val level = getPriorityLabel(priority)
        // Entries look like "dd-MM HH:mm:ss.SSS W/Tag: text"; removeFirst keeps the list at no
        // more than 1000.
        ringBuffer.add("$timeStamp $level/$tag: $msg")
        if (ringBuffer.size > RING_BUFFER_MAX_SIZE) {
            ringBuffer.removeFirst()
        }
    }

    private fun logToCrashlyticsBuffer(msg: String) = synchronized(lock) {
        val timeStamp = timestampFormat.format(Date())
        // The timestamp records when the message was logged, not when it is replayed; these
        // entries carry no level or tag.
        crashlyticsStartupBuffer.add("$timeStamp: $msg")
        if (crashlyticsStartupBuffer.size > RING_BUFFER_MAX_SIZE) {
            crashlyticsStartupBuffer.removeAt(0)
        }
    }

    private fun getPriorityLabel(priority: Int): String {
        // Priorities outside the six Log constants map to "U".
        return when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.ASSERT -> "A"
            else -> "U"
        }
    }

    private fun getName(source: Any?): String =
        source?.let {
            // A Class argument is named directly, so Foo::class.java and a Foo instance both give
            // the tag "Foo".
            val clazz = it as? Class<*> ?: it.javaClass
            var name = clazz.simpleName
            if (name.isEmpty()) {
                // Anonymous classes have an empty simple name; use the last non-empty part of the full name.
                val full = clazz.name
                // For example "com.app.Screen$1" splits into [..., "Screen$1"], and the last
                // non-empty piece "Screen$1" becomes the name.
                name = full.split(".")
                    .let { sp ->
                        val iter = sp.listIterator(sp.size)
                        while (iter.hasPrevious()) {
                            if (iter.previous().isNotEmpty()) {
                                return@let sp.take(iter.nextIndex() + 1)
                            }
                        }
                        emptyList()
                    }
                    .last()
            }
            name
        } ?: "null"

    private fun buildMessage(format: String, vararg args: Any): String {
        try {
            // With no arguments the format is returned untouched, so a literal "100%" is not
            // parsed as a specifier.
            if (args.isEmpty()) {
                return format
            }
            return String.format(Locale.US, format, *args)
        } catch (e: IllegalFormatException) {
            // Goes straight to Log regardless of logToConsole, and the caller then receives the
            // unformatted string.
            Log.w("NmpLog", "Invalid format string: \"$format\" with arguments: ${Arrays.toString(args)}", e)
            return format
        }
    }

    private fun writeRingBufferToFile() {
        try {
            BufferedWriter(FileWriter(File(logDirectory, "ringbuffer.log"))).use {
                // getRingBuffer takes the lock, so the written snapshot is not changed by threads
                // that keep logging.
                it.write(getRingBuffer())
                it.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun writeCurrentNavigation() {
        try {
            BufferedWriter(FileWriter(File(logDirectory, "ringbuffer-navigation.log"))).use {
                it.write(ringBufferLastNavigate)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
