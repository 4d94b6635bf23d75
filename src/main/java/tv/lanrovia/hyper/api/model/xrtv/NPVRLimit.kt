/*
 * Turns a loosely typed limit map into an NPVRLimit whose six values are all Doubles. A missing
 * key, or a value that is not an Int, Long or Double, gives Int.MAX_VALUE for the max limits
 * (Long.MAX_VALUE for maxTime), so an absent limit reads as effectively unlimited. Used values
 * fall back to 0.0 in the same way.
 */
package tv.lanrovia.hyper.api.model.xrtv

/**
 * Data class for npvr limit: used and maximum count, space and time
 */
data class NPVRLimit(
    val usedCount: Double,
    val maxCount: Double,
    val usedSpace: Double,
    val maxSpace: Double,
    val usedTime: Double,
    val maxTime: Double
) {
    companion object {
        fun from(limitMap: Map<String, Any>): NPVRLimit {
            // For example, {"maxCount": "10"} holds a String, so maxCount becomes 2147483647.0.
            fun getMaxLimit(key: String, default: Double = Int.MAX_VALUE.toDouble()): Double {
                return when (val value = limitMap[key]) {
                    null -> default
                    is Int -> value.toDouble()
                    is Long -> value.toDouble()
                    is Double -> value
                    else -> default
                }
            }

            val maxCount = getMaxLimit("maxCount")
            val maxSpace = getMaxLimit("maxSpace")
            // Default maxTime is Long.MAX_VALUE
            val maxTime = getMaxLimit("maxTime", Long.MAX_VALUE.toDouble())

            fun getUsedLimit(key: String): Double {
                return when (val value = limitMap[key]) {
                    null -> 0.0
                    is Int -> value.toDouble()
                    is Long -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            }

            // The used count is read from the key "count", while every other value uses a key that
            // matches its field name.
            val usedCount = getUsedLimit("count")
            val usedSpace = getUsedLimit("usedSpace")
            val usedTime = getUsedLimit("usedTime")

            return NPVRLimit(
                usedCount, maxCount,
                usedSpace, maxSpace,
                usedTime, maxTime
            )
        }
    }
}
