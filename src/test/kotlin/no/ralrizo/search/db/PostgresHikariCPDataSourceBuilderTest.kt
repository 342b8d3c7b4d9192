/*
 * Builds a HikariCP data source from a database name, a class-path configuration file and an
 * application name, then checks the live connection's user, application_name and a bound
 * parameter. A second test checks that missing settings fail with the setting's name.
 */
package no.ralrizo.search.db

import com.zaxxer.hikari.HikariDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/**
 * Runs against the local PostgreSQL that build/start-postgres.sh starts (.ci/run calls it).
 */
class PostgresHikariCPDataSourceBuilderTest {
    @Test
    fun `a data source from the configuration file runs a query on the local database`() {
        val dataSource = PostgresHikariCPDataSourceBuilder()
            .withDatabase("searchtest")
            .withConfigurationFileLocation("classpath:commons-search-servers.ini")
            .withApplicationName("commons-search-test")
            .build() as HikariDataSource
        // Each use block closes its resource at the end: the pool, the connection, the statement
        // and the result set.
        dataSource.use {
            it.connection.use { connection ->
                connection.prepareStatement("SELECT current_user, current_setting('application_name'), ? + 1").use { statement ->
                    statement.setInt(1, 41)
                    statement.executeQuery().use { row ->
                        row.next()
                        // The user comes from the file's settings for searchtest, and
                        // application_name comes from withApplicationName.
                        assertEquals("searchtest", row.getString(1))
                        assertEquals("commons-search-test", row.getString(2))
                        // 41 bound as the parameter, plus 1, gives 42, so parameters reach the
                        // server.
                        assertEquals(42, row.getInt(3))
                    }
                }
            }
        }
    }

    @Test
    fun `missing settings are refused by name`() {
        // A builder with nothing set is refused.
        assertThrows(IllegalStateException::class.java) { PostgresHikariCPDataSourceBuilder().build() }
        val e = assertThrows(IllegalStateException::class.java) {
            PostgresHikariCPDataSourceBuilder().withDatabase("other-db").withConfigurationFileLocation("classpath:commons-search-servers.ini").build()
        }
        // The key is built from the database name: other-db becomes PGSQL_OTHER_DB_USER,
        // upper-cased with the hyphen turned into an underscore, and that entry is absent from the
        // file.
        assertEquals("Missing required configuration PGSQL_OTHER_DB_USER", e.message)
    }
}
