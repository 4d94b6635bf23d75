package tv.lanrovia.hyper.api.model.common.transform

/**
 * Abstract interface for converting a [ReadableRepresentation] into a [List] of [Type]
 *
 * @param Type The type of items in the encapsulating [List]
 */
interface ListTransform<Type> : Transform<List<Type>>
