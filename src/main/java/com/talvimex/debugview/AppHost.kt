/*
 * Models a selectable gateway host: either a fixed environment whose name and gateway it copies,
 * or a custom gateway always named Custom.
 */
package com.talvimex.debugview

sealed class AppHost {
    abstract val name: String
    abstract val gwServer: String

    data class Constant(val host: AppHostEnvironment) : AppHost() {
        override val name: String = host.name
        override val gwServer: String = host.gwServer
    }

    data class Custom(override val gwServer: String, val baseServer: String = gwServer) : AppHost() {
        override val name: String = "Custom"
    }
}
