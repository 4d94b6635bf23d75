package session

/**
 * Kind of a playback session form, told by its type: a bookmark of the position, or an expiry or
 * extension of the session.
 */
enum class SessionFormType {
    BOOKMARK,
    EXPIRE,
    EXTEND
}
