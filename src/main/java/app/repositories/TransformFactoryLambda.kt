/*
 * Packs three factory lambdas into one Function0 class, choosing what invoke builds by the kind
 * number fixed at construction.
 */
package app.repositories

import tv.lanrovia.hyper.api.model.xrtv.transform.BucketListTransform
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory

class TransformFactoryLambda private constructor(val kind: Int) : Function0<Any> {
  override operator fun invoke(): Any {
     // Each call builds a new object; kind 2, and any other value, builds a BucketListTransform
     // just as kind 0 does.
     when (kind) {
        0 -> {
           return BucketListTransform()
        }

        1 -> {
           return HalResourceTransformFactory()
        }

        else -> {
           return BucketListTransform()
        }
     }

  }


  companion object {

     val bucketListFactory: Function0<Any> = TransformFactoryLambda(0)

     val halResourceTransformFactory: Function0<Any> = TransformFactoryLambda(1)

     val defaultBucketListFactory: Function0<Any> = TransformFactoryLambda(2)
  }
}
