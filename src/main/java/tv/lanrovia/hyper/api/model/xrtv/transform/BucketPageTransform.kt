/*
 * Pages whose items are read through BucketListTransform and its fallback.
 */
package tv.lanrovia.hyper.api.model.xrtv.transform

import tv.lanrovia.hyper.api.model.common.HalResource

class BucketPageTransform : GenericPageTransform<HalResource>(BucketListTransform())
