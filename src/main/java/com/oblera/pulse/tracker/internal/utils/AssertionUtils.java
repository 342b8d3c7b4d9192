package com.oblera.pulse.tracker.internal.utils;

import androidx.annotation.Nullable;

/**
 * Assertions are useful to fail whenever something unexpected occurs. This class provides various
 * assert methods, which can work in a similar way to JUnit assertions. Most of the asserts come in
 * two flavors:
 *
 * <ul>
 *   <li>One version that accepts an assertion message as first argument. This is preferable.
 *   <li>One deprecated version without message.
 * </ul>
 */
public final class AssertionUtils {

    /**
     * Static helpers only; never instantiated.
     */
    private AssertionUtils() {}

    /**
     * Forces a failure. This method throws a {@link AssertionError} without any message.
     *
     * @deprecated use {@link #fail(String)}
     */
    @Deprecated
    public static void fail() {
        throw new AssertionError();
    }

    /**
     * Forces a failure. This method throws a {@link AssertionError} with the selected message (if
     * present).
     *
     * @param message an optional message describing why the assertion failed
     */
    public static void fail(@Nullable String message) {
        // Always throws, because the condition passed is true. A null message gives an
        // AssertionError with no message.
        assertFalse(message, true);
    }

    /**
     * Checks that the condition is true. This is equivalent of Junit's assertTrue.
     *
     * @param message an optional message describing why the assertion failed
     * @param condition the asserted condition
     */
    public static void assertTrue(@Nullable String message, boolean condition) {
        // Every check funnels into assertFalse(String, boolean), the only place that throws.
        if (!condition) {
            assertFalse(message, true);
        }
    }

    /**
     * Checks that the condition is true. This is equivalent of Junit's assertTrue.
     *
     * @param condition the asserted condition
     * @deprecated use {@link #assertTrue(String, boolean)}
     */
    @Deprecated
    public static void assertTrue(boolean condition) {
        assertTrue(null, condition);
    }

    /**
     * Checks that the condition is false. This is equivalent of Junit's assertFalse.
     *
     * @param message an optional message describing why the assertion failed
     * @param condition the asserted condition
     */
    public static void assertFalse(@Nullable String message, boolean condition) {
        // These are explicit throws, so they fire whether or not JVM assertions are enabled.
        // AssertionError is an Error, so a catch (Exception) block does not intercept it.
        if (condition) {
            // Without this branch a null message would become the literal detail "null". Here it
            // produces an error with no message.
            if (message != null) {
                throw new AssertionError(message);
            } else {
                throw new AssertionError();
            }
        }
    }

    /**
     * Checks that the condition is false. This is equivalent of Junit's assertFalse.
     *
     * @param condition the asserted condition
     * @deprecated use {@link #assertFalse(String, boolean)}
     */
    @Deprecated
    public static void assertFalse(boolean condition) {
        assertFalse(null, condition);
    }

    /**
     * Checks that the object is not null. This is equivalent of Junit's assertNotNull.
     *
     * @param message an optional message describing why the assertion failed
     * @param object the tested object
     */
    public static void assertNotNull(@Nullable String message, @Nullable Object object) {
        // The check passes for any non-null object and throws only for null.
        assertFalse(message, object == null);
    }

    /**
     * Checks that the object is not null. This is equivalent of Junit's assertNotNull.
     *
     * @param object the tested object
     * @deprecated use {@link #assertNotNull(String, Object)}
     */
    @Deprecated
    public static void assertNotNull(@Nullable Object object) {
        assertNotNull(null, object);
    }

    /**
     * Checks that the object is null. This is equivalent of Junit's assertNull.
     *
     * @param message an optional message describing why the assertion failed
     * @param object the tested object
     */
    public static void assertNull(@Nullable String message, @Nullable Object object) {
        assertTrue(message, object == null);
    }

    /**
     * Checks that the object is null. This is equivalent of Junit's assertNull.
     *
     * @param object the tested object
     * @deprecated use {@link #assertNull(String, Object)}
     */
    @Deprecated
    public static void assertNull(@Nullable Object object) {
        assertNull(null, object);
    }

    /**
     * Checks that the objects are equal. This is equivalent of Junit's assertEquals.
     *
     * @param message an optional message describing why the assertion failed
     * @param expected the expected object
     * @param actual the actual object
     */
    public static void assertEquals(@Nullable String message, @Nullable Object expected, @Nullable Object actual) {
        // Equality is decided by ObjectUtils.equals, so the rules for null and mixed types come
        // from there. assertNotEquals uses the same check, inverted.
        assertTrue(message, ObjectUtils.equals(expected, actual));
    }

    /**
     * Checks that the objects are equal. This is equivalent of Junit's assertEquals.
     *
     * @param expected the expected object
     * @param actual the actual object
     * @deprecated use {@link #assertEquals(String, Object, Object)}
     */
    @Deprecated
    public static void assertEquals(@Nullable Object expected, @Nullable Object actual) {
        assertEquals(null, expected, actual);
    }

    /**
     * Checks that the objects are not equal. This is equivalent of Junit's assertNotEquals.
     *
     * @param message an optional message describing why the assertion failed
     * @param expected the expected object
     * @param actual the actual object
     */
    public static void assertNotEquals(
            @Nullable String message,
            @Nullable Object expected,
            @Nullable Object actual) {
        assertFalse(message, ObjectUtils.equals(expected, actual));
    }

    /**
     * Checks that the objects are not equal. This is equivalent of Junit's assertNotEquals.
     *
     * @param expected the expected object
     * @param actual the actual object
     * @deprecated use {@link #assertNotEquals(String, Object, Object)}
     */
    @Deprecated
    public static void assertNotEquals(@Nullable Object expected, @Nullable Object actual) {
        assertNotEquals(null, expected, actual);
    }
}
