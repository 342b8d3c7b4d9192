/*
 * Lists the third-party libraries that the acknowledgements credit. Each entry carries the name
 * LibraryItem shows, the project page address and the License whose name LibraryItem shows and
 * whose raw-resource text belongs to that licence. Adding a library means adding an entry here
 * with one of License's constants.
 */
package no.fenrivex.about

/** The third-party libraries the app is built with, their project pages and licences. */
enum class Library(val libraryName: String, val url: String, val license: License) {
    ANDROIDX("AndroidX and Jetpack Compose", "https://developer.android.com/jetpack/androidx", License.APACHE),
    MATERIAL("Material Components for Android", "https://github.com/material-components/material-components-android", License.APACHE),
    ACCOMPANIST("Accompanist", "https://github.com/google/accompanist", License.APACHE),
    KOTLIN("Kotlin and kotlinx", "https://github.com/JetBrains/kotlin", License.APACHE),
    KOIN("Koin", "https://github.com/InsertKoinIO/koin", License.APACHE),
    OKHTTP("OkHttp", "https://github.com/square/okhttp", License.APACHE),
    RETROFIT("Retrofit", "https://github.com/square/retrofit", License.APACHE),
    RXJAVA("RxJava", "https://github.com/ReactiveX/RxJava", License.APACHE),
    JACKSON("Jackson", "https://github.com/FasterXML/jackson", License.APACHE),
    GSON("Gson", "https://github.com/google/gson", License.APACHE),
    ARROW("Arrow", "https://github.com/arrow-kt/arrow", License.APACHE),
    GLIDE("Glide", "https://github.com/bumptech/glide", License.APACHE),
    LOTTIE("Lottie", "https://github.com/airbnb/lottie-android", License.APACHE),
    LIBPHONENUMBER("libphonenumber", "https://github.com/google/libphonenumber", License.APACHE),
    /**
     * Rive and Konfetti are the only entries whose licence is not Apache. Each licence points at
     * its own raw text in License.
     */
    RIVE("Rive", "https://github.com/rive-app/rive-android", License.MIT),
    KONFETTI("Konfetti", "https://github.com/DanielMartinus/Konfetti", License.ISC),
}
