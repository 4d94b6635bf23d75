package tv.lanrovia.hyper.api

/**
 * The product flavor: Meet when the Meet module is loaded, Aura otherwise.
 */
enum class Flavor {
    Meet,
    Aura
}
