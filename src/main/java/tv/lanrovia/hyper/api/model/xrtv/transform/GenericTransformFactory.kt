/*
 * Supplies transforms for any class: single items go through GenericConstructorTransform, lists
 * gather items under the relation chosen by getRelationForClass, and pages wrap those lists.
 */
package tv.lanrovia.hyper.api.model.xrtv.transform

import kotlin.reflect.KClass
import tv.lanrovia.hyper.api.model.common.transform.ListTransform
import tv.lanrovia.hyper.api.model.common.transform.PageTransform
import tv.lanrovia.hyper.api.model.common.transform.Transform

/**
 * Generic Transform Factory produces transforms that instantiate the requested class, with the type information
 * provided through the relation.
 */
class GenericTransformFactory: AbstractTransformFactory<Any>() {

    override fun <ProductType : Any> getListTransformForClass(cls: KClass<ProductType>): ListTransform<ProductType> {
        // For example, MeetCall::class reads xrtv:meet-call resources, while an unmapped class
        // reads xrtv:media-item.
        return GenericListTransform(getRelationForClass(cls), getTransformForClass(cls))
    }

    override fun <ProductType : Any> getPageTransformForClass(cls: KClass<ProductType>): PageTransform<ProductType> {
        return GenericPageTransform(getListTransformForClass(cls))
    }

    override fun <ProductType : Any> getTransformForClass(cls: KClass<ProductType>): Transform<ProductType> {
        // Each call builds a new transform.
        return GenericConstructorTransform(cls)
    }
}
