package fi.lanrovia.hbx.api.client.ui.selectors

/**
 * Selects the first non-null from the given image selectors until one returns a value.
 */
class OrderedImageSelector<Type>(selectors: Collection<ImageSelector<Type>>) : ImageSelector<Type> {

    /**
     * Copied to a list so the order is fixed and later changes to the passed collection have no
     * effect.
     */
    private val selectors: List<ImageSelector<Type>> = selectors.toList()

    /**
     * Returns null when the list is empty or every selector returns null.
     */
    override fun apply(input: Type?): ImageSelector.ImageInfo? {
        for (selector in selectors) {
            val uri = selector.apply(input)
            if (uri != null)
                return uri
        }

        return null
    }
}
