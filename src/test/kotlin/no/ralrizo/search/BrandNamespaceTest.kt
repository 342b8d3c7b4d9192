/*
 * Checks how the brand, the current namespace, the namespace manager's value, the active
 * namespaces and the k8s flag resolve from NMP_BRAND, FIAAS_NAMESPACE and CONSTRETTO_TAGS.
 * resolvedWith starts a child JVM that runs main with a chosen environment and returns the last
 * line main prints. Each case compares that line as one string.
 */
package no.ralrizo.search

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/**
 * Brand and namespace are read from the environment once per JVM, so each case runs main below in
 * a JVM of its own with the given environment.
 */
class BrandNamespaceTest {
    /**
     * Runs main of this file in a fresh JVM on the test class path with exactly the given
     * variables set, and returns the last line it prints.
     */
    private fun resolvedWith(vararg environment: Pair<String, String>): String {
        // Prefers the class path that surefire reports and falls back to this JVM's own.
        val classPath = System.getProperty("surefire.test.class.path") ?: System.getProperty("java.class.path")
        val argFile = Files.createTempFile("classpath", ".args").toFile().apply {
            // The class path goes into a Java argument file, where backslashes are escapes inside
            // quotes, so they are doubled to keep Windows paths intact.
            writeText("-cp \"${classPath.replace("\\", "\\\\")}\"")
            deleteOnExit()
        }
        val java = Paths.get(System.getProperty("java.home"), "bin", "java").toString()
        val process = ProcessBuilder(java, "@$argFile", "no.ralrizo.search.BrandNamespaceTestKt")
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .apply {
                // Inherited values of the three variables are removed first, so a case that omits
                // one sees it unset rather than taking the parent's value.
                environment().keys.removeAll(listOf("NMP_BRAND", "FIAAS_NAMESPACE", "CONSTRETTO_TAGS"))
                environment().putAll(environment)
            }
            .start()
        // Stdout is read to its end before waiting, which keeps the child from blocking on a full
        // pipe; stderr is discarded.
        val output = process.inputStream.bufferedReader().readText().trim()
        process.waitFor(60, TimeUnit.SECONDS)
        // Only the last line counts, so anything printed earlier cannot change the result.
        return output.lines().last()
    }

    @Test
    fun `brand and namespaces come from the environment`() {
        assertEquals(
            "DBA MOBILITY RECOMMERCE [RECOMMERCE, MOBILITY, PLATFORM, HORIZONTAL] k8s=false",
            resolvedWith("NMP_BRAND" to "DBA", "FIAAS_NAMESPACE" to "mobility", "CONSTRETTO_TAGS" to "recommerce"),
        )
        // Tags are matched without regard to case, "k8s" among them sets IS_K8S, and the expected
        // namespace is PLATFORM even though mobility is also tagged.
        assertEquals(
            "TORI PLATFORM PLATFORM [RECOMMERCE, PLATFORM, HORIZONTAL] k8s=true",
            resolvedWith("NMP_BRAND" to "TORI", "CONSTRETTO_TAGS" to "k8s,Platform,mobility"),
        )
        // A lowercase brand is accepted and "real-estate" becomes REAL_ESTATE, while with only the
        // prod tag the manager's namespace is null and FINN's active namespaces fall back to
        // DEFAULT.
        assertEquals(
            "FINN REAL_ESTATE null [DEFAULT] k8s=false",
            resolvedWith("NMP_BRAND" to "finn", "FIAAS_NAMESPACE" to "real-estate", "CONSTRETTO_TAGS" to "prod"),
        )
    }

    @Test
    fun `without the environment the defaults apply`() {
        // With nothing set, FINN and DEFAULT apply and the manager reports RECOMMERCE; an
        // unrecognised FIAAS_NAMESPACE such as staging also gives DEFAULT, and with the prod tag
        // the manager's value is null.
        assertEquals("FINN DEFAULT RECOMMERCE [DEFAULT] k8s=false", resolvedWith())
        assertEquals("FINN DEFAULT null [DEFAULT] k8s=false", resolvedWith("NMP_BRAND" to "finn", "FIAAS_NAMESPACE" to "staging", "CONSTRETTO_TAGS" to "prod"))
    }
}

fun main() {
    val brand = BrandManager.brand
    // Prints every resolved value on one space-separated line, in the order the assertions expect.
    println("$brand ${Namespace.CURRENT} ${NamespaceManager.namespace} ${brand.activeNamespaces()} k8s=${ConstrettoUtil.IS_K8S}")
}
