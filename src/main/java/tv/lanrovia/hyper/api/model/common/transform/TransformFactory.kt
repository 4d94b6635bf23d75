package tv.lanrovia.hyper.api.model.common.transform

import kotlin.reflect.KClass

/**
 * Factory interface for retrieving instances of [Transform] (or it's subclasses) capable of transforming a
 * [ReadableRepresentation] into instances of the type supplied by the KClass.
 */
interface TransformFactory<FactoryType : Any> {
    /**
     * The three methods differ only in result shape: a single ProductType, a Page of them, or a
     * List.
     */
    fun <ProductType : FactoryType> getTransformForClass(cls: KClass<ProductType>): Transform<ProductType>
    fun <ProductType : FactoryType> getPageTransformForClass(cls: KClass<ProductType>): PageTransform<ProductType>
    fun <ProductType : FactoryType> getListTransformForClass(cls: KClass<ProductType>): ListTransform<ProductType>
}
