/*
 * A registry that stores one service instance per Class in a concurrent map and returns it cast to
 * that type.
 */
package com.onesignal.common.services

interface IServiceProvider {
    fun <T> getService(c: Class<T>): T
}

/** Services registered by type. */
class ServiceProvider : IServiceProvider {
    private val services = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> register(c: Class<T>, service: T) {
        // Registering the same Class a second time replaces the earlier instance.
        services[c] = service
    }

    override fun <T> getService(c: Class<T>): T =
        c.cast(services[c] ?: throw IllegalStateException("Service not found: ${c.name}"))
}
