package fi.lanrovia.hbx.api.hal.data

/** Order of the cached channel categories (ChannelMediaRepository.getCachedChannelCategories). */
enum class ChannelCategoriesOrder {
    BY_SORT_NUMBER,
    BY_NAME
}
