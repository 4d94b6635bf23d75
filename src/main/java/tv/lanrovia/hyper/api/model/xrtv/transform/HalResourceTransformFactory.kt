/*
 * Supplies transforms for HalResource and its subclasses; single items go through
 * GenericHalTransform, which ignores the requested class, so the class only picks the relation a
 * list reads from.
 */
package tv.lanrovia.hyper.api.model.xrtv.transform

import kotlin.reflect.KClass
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.transform.ListTransform
import tv.lanrovia.hyper.api.model.common.transform.PageTransform
import tv.lanrovia.hyper.api.model.common.transform.Transform

/**
 * HalResource transform factory is responsible to generate an instance of HalResource or its sub-classes.
 */
class HalResourceTransformFactory: AbstractTransformFactory<HalResource>() {

    override fun <ProductType : HalResource> getListTransformForClass(cls: KClass<ProductType>): ListTransform<ProductType> {
        return GenericListTransform(getRelationForClass(cls), getTransformForClass(cls))
    }

    /**
     * Shortcut for HalResource::class, which reads xrtv:media-item resources; BucketListTransform
     * uses the class-based form for its fallback.
     */
    fun getListTransformForClass(): ListTransform<HalResource> {
        return getListTransformForClass(HalResource::class)
    }

    override fun <ProductType : HalResource> getPageTransformForClass(cls: KClass<ProductType>): PageTransform<ProductType> {
        return GenericPageTransform(getListTransformForClass(cls))
    }

    override fun <ProductType : HalResource> getTransformForClass(cls: KClass<ProductType>): Transform<ProductType> {
        // cls is unused; each item's type is whatever the instantiator returns.
        return GenericHalTransform()
    }
}
