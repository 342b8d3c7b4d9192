/*
 * Builds a HikariCP pool for a PostgreSQL database. The chained setters only record values, and
 * build then fills a HikariConfig from them. By default, the user, password and server are read
 * through ConfigProvider under the PGSQL_<database>_ prefix, so environment variables and system
 * properties can override the Constretto file. withoutConfigurationFile switches to the explicit
 * user, URL and password function. Prometheus metrics and an ApplicationName property are added
 * unless they are turned off or unavailable, and the collected driver properties are copied in
 * last.
 */
package no.ralrizo.search.db

import com.zaxxer.hikari.HikariConfig
import com.zaxxer.hikari.HikariDataSource
import com.zaxxer.hikari.metrics.prometheus.PrometheusMetricsTrackerFactory
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import org.constretto.util.StaticlyCachedConfiguration
import java.util.Properties
import javax.sql.DataSource

class PostgresHikariCPDataSourceBuilder {
    private val dataSourceProperties = Properties()
    private var applicationName: String? = null
    private var config: HikariConfig? = null
    private var configurationFileLocation: String? = null
    private var database: String? = null
    private var jdbcUrl: String? = null
    private var passwordFunction: (() -> String)? = null
    private var user: String? = null
    private var useConfigurationFile = true
    private var metrics = true

    companion object {
        private val LOG: Logger = LogManager.getLogger(PostgresHikariCPDataSourceBuilder::class.java)
    }

    fun fromHikariConfig(hikariConfig: HikariConfig) = also { config = hikariConfig }

    fun withApplicationName(applicationName: String) = also {
        this.applicationName = applicationName
    }

    fun withDatabase(database: String) = also {
        this.database = database
    }

    fun withStringTypeUnspecified() = also {
        dataSourceProperties["stringtype"] = "unspecified"
    }

    fun withConfigurationFileLocation(configurationFileLocation: String) = also {
        this.configurationFileLocation = configurationFileLocation
    }

    fun withDatasourceProperty(propertyName: String, value: Any) = also {
        dataSourceProperties[propertyName] = value
    }

    fun withoutDatasourceProperty(propertyName: String) = also {
        dataSourceProperties.remove(propertyName)
    }

    fun withoutDatasourceProperty(propertyName: String, value: Any) = also {
        dataSourceProperties.remove(propertyName, value)
    }

    fun withJdbcUrl(jdbcUrl: String) = also { this.jdbcUrl = jdbcUrl }

    fun withPasswordFunction(passwordFunction: () -> String) = apply {
        this.passwordFunction = passwordFunction
    }

    fun withUser(user: String) = also { this.user = user }

    fun withoutConfigurationFile() = also { this.useConfigurationFile = false }

    /**
     * Slår av Prometheus-metrics for HikariCP.
     */
    fun withoutMetrics() = also { this.metrics = false }

    fun build(): DataSource {
        if (database.isNullOrBlank()) throw IllegalStateException("Empty field 'database' for HikariDataSource")

        // This runs only when no config was supplied, and creates one with a maximum lifetime of
        // 20 * 60 * 1000 = 1,200,000 ms (20 minutes); a supplied config is changed in place.
        if (config == null) {
            config = HikariConfig().apply {
                maxLifetime = 20 * 60 * 1000L
            }
        }
        if (useConfigurationFile) {
            if (configurationFileLocation.isNullOrBlank()) throw IllegalStateException("Empty field 'configurationFileLocation' for HikariDataSource $database")
            // Example: database "search" gives the keys PGSQL_SEARCH_USER, PGSQL_SEARCH_PASSWORD
            // and so on.
            val provider = ConfigProvider("PGSQL_${database}_", StaticlyCachedConfiguration.config(true, configurationFileLocation).asMap())
            config!!.apply {
                username = user ?: provider.getOrThrow("USER")
                // In this branch the password always comes from the provider, and a password
                // function set on the builder is not used.
                password = provider.getOrThrow("PASSWORD")
                // An explicit URL wins; otherwise SERVER and DATABASENAME form
                // jdbc:postgresql:<server>/<name>.
                jdbcUrl =
                    this@PostgresHikariCPDataSourceBuilder.jdbcUrl ?: "jdbc:postgresql:${provider.getOrThrow("SERVER")}/${provider.getOrThrow("DATABASENAME")}"
            }
        } else {
            config!!.apply {
                username = user
                jdbcUrl = this@PostgresHikariCPDataSourceBuilder.jdbcUrl
                // The password function runs once, at build time; without one, the password stays
                // as the config had it.
                passwordFunction?.invoke()?.let { password = it }
            }
        }

        if (metrics) {
            config!!.metricsTrackerFactory = PrometheusMetricsTrackerFactory()
        }

        // Application name from the builder, otherwise from the environment
        if (applicationName.isNullOrBlank()) {
            val appName = System.getenv("FIAAS_POD_NAME") ?: System.getenv("ARTIFACT_NAME")
            // The pod name is preferred; if neither variable is set, no ApplicationName is added,
            // so one set through withDatasourceProperty stays.
            if (appName != null) dataSourceProperties["ApplicationName"] = appName
        } else {
            dataSourceProperties["ApplicationName"] = applicationName
        }

        config!!.apply {
            // This runs after ApplicationName is chosen, so that property is included; the
            // builder's properties are merged into the config's own, overriding equal keys.
            dataSourceProperties.putAll(this@PostgresHikariCPDataSourceBuilder.dataSourceProperties)
        }

        LOG.info("Initializing HikariDataSource for $database: ${config?.jdbcUrl}")

        return HikariDataSource(config)
    }
}
