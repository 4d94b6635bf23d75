package tv.lanrovia.hyper.api.model.common.transform

import tv.lanrovia.hyper.api.model.common.Page

/**
 * Abstract interface for converting a [ReadableRepresentation] into a [Page] of [Type]
 *
 * @param Type The type of items in the encapsulating [Page]
 */
interface PageTransform<Type> : Transform<Page<Type>>
