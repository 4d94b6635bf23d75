/*
 * Predicate that accepts only static Java members. One shared instance serves every caller.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember

class StaticMemberFilter : Function1<JavaMember, Boolean> {
    public override fun invoke(e: JavaMember): Boolean {
        return e.isStatic
    }

    companion object {
        @JvmField
        val INSTANCE = StaticMemberFilter()
    }
}
