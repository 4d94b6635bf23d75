package fi.lanrovia.hbx.api.client.util

/**
 * Side of a view or window that an inset or guideline applies to.
 */
enum class Direction {
    TOP, BOTTOM, LEFT, RIGHT
}
