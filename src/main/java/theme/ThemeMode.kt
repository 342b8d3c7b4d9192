/*
 * Maps each theme choice to the string stored as its preference value, and back.
 */
package theme

enum class ThemeMode(val prefName: String) {
    FOLLOW_SYSTEM("follow"),
    LIGHT_MODE("light"),
    DARK_MODE("dark"),
    ;

    companion object {

        fun default(): ThemeMode = FOLLOW_SYSTEM

        /**
         * Any name that matches neither follow nor dark falls back to LIGHT_MODE rather than
         * default().
         */
        fun fromPref(prefName: String): ThemeMode = when (prefName) {
            FOLLOW_SYSTEM.prefName -> FOLLOW_SYSTEM
            DARK_MODE.prefName -> DARK_MODE
            else -> LIGHT_MODE
        }
    }
}
