/*
 * Maps item classes to layout resource ids and to integer view types. A class's view type is its
 * position in registration order, and classes that were never registered fall back to the default
 * layout.
 */
package fi.lanrovia.hbx.api.hal.data.adapters.viewholders

import java.util.LinkedList

class MediaLayoutSelector {
    /**
     * The index of a class in this list is its view type.
     */
    private val viewTypes = LinkedList<Class<*>>()
    private val layoutByType = LinkedHashMap<Class<*>?, Int>()
    /**
     * Stays 0 with the no-arg constructor; the layout property reads and writes this same value.
     */
    var defaultLayoutResource: Int = 0
        private set

    constructor(defaultLayoutResource: Int) {
        this.defaultLayoutResource = defaultLayoutResource
    }

    constructor()

    var layout: Int
        get() = defaultLayoutResource
        set(value) {
            defaultLayoutResource = value
        }

    fun getLayout(type: Class<*>?): Int {
        return if (layoutByType.containsKey(type)) {
            layoutByType[type]!!
        } else defaultLayoutResource
    }

    fun getLayout(type: Int): Int {
        // Only indices produced by addClassView are valid; any other index throws.
        if (type >= viewTypes.size || type < 0) {
            throw IllegalStateException("Probable misuse of get Layout when type: $type")
        }
        return if (layoutByType.containsKey(viewTypes[type])) {
            layoutByType[viewTypes[type]]!!

        } else defaultLayoutResource

    }

    fun addClassView(type: Class<*>, layout: Int): MediaLayoutSelector {
        synchronized(layoutByType) {
            layoutByType[type] = layout
            viewTypes.add(type)
        }
        return this
    }

    fun getMapSize(): Int {
        return layoutByType.size
    }

    /**
     * After addClassView(A, 10) and addClassView(B, 20), getType(B) is 1 and getLayout(1) is 20;
     * an unregistered class gives -1 and throws.
     */
    fun getType(type: Class<*>): Int {
        val index: Int = viewTypes.indexOf(type)
        if (index >= viewTypes.size || index < 0) {

            throw java.lang.IllegalStateException("Missing Layout for: $type")
        }
        return index
    }

    fun getTypeClass(type: Int): Class<*> {

        return viewTypes.get(type)
    }

    companion object
}
