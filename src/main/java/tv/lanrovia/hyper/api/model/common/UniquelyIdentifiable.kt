package tv.lanrovia.hyper.api.model.common

/**
 * A interface for marking items which can be uniquely identified by a [Long]
 */
interface UniquelyIdentifiable {
    /**
     * Expected to differ between any two distinct items of one type.
     */
    val uniqueIdentifier: Long
}
