package tv.lanrovia.hyper.api.model.common

import kotlin.reflect.KClass

import tv.lanrovia.hyper.api.client.representation.Link

/**
 * Resolves the [HalResource] class that matches a given profile [Link].
 */
abstract class TypeSelector {

    abstract fun getClassTypes(): Array<String>

    /**
     * Returns null when no known class matches the given profile link.
     */
    abstract fun getClassType(profile: Link): KClass<out HalResource>?
}
