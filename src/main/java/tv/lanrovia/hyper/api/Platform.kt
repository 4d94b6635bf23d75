package tv.lanrovia.hyper.api

/**
 * Platform specific APIs
 */
interface Platform {

    /** Human readable name for the platform */
    val name: String

    /** Returns the platform specific device model */
    val deviceModel: String

    /** Device type */
    val deviceType: String
}
