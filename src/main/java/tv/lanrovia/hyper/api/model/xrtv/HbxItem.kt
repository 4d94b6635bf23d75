package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * Base model for XRTV common objects.
 */
open class HbxItem : HalResource() {


    companion object {

        /** Keys.  */
        const val KEY_ORDER: String = "order"
        const val KEY_INTERVAL: String = "interval"
        const val KEY_OFFSET: String = "offset"
        const val KEY_SELECTED_PROVIDERS: String = "selectedProviders"
        const val KEY_SELECTED_CATEGORIES: String = "selectedCategories"
        const val KEY_PURCHASED: String = "purchasedOnly"
        const val KEY_FAVORITE: String = "favorite"
        const val KEY_HEADLINE: String = "headline"

        /** Prefixes.  */
        const val PREFIX_PROVIDER: String = "pv-"
        const val PREFIX_CATEGORY: String = "ct-"

        /**
         * Convert a comma-delimited string to an array of strings, each prefixed.
         * Trailing empty entries are dropped.
         *
         * @param collectionString collectionString in comma delimited notation
         * @param aPrefix optional prefix for each array member
         */
        fun collectionStringToArrayWithOptionalPrefix(collectionString: String?, aPrefix: String?): Array<String> {
            if (null == collectionString) {
                return emptyArray()
            }
            // The literal text "null" is treated like a missing value.
            if ("null" == collectionString) {
                return emptyArray()
            }

            // With no prefix, the entries come back unchanged.
            val prefix = aPrefix ?: ""
            val regex = Regex(",")

            // Limit 0 keeps interior empty entries and drops only trailing ones. For "a,,b," with
            // prefix "pv-" the result is ["pv-a", "pv-", "pv-b"]. An empty string gives an empty
            // array.
            val parts = regex.split(collectionString, 0).dropLastWhile { it.length == 0 }.toTypedArray()
            for (i in parts.indices) {
                parts[i] = "${prefix}${parts[i]}"
            }

            return parts
        }

    }

}
