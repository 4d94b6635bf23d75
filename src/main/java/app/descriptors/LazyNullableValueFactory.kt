/*
 * Creates a nullable lazy value from the scope's storage manager each time it is called. The
 * computation is a FieldTypeSupplier built over the same scope, field and reference.
 */
package app.descriptors

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.storage.NullableLazyValue

class LazyNullableValueFactory(val scope: LazyJavaScope, val field: JavaField, val fieldRef: Ref.ObjectRef<*>) : Function0<NullableLazyValue<*>> {
    override fun invoke(): NullableLazyValue<*> {
        // The same reference object is handed on, so the supplier and the caller share its
        // contents.
        return scope.c.storageManager.createNullableLazyValue(FieldTypeSupplier(scope, field, fieldRef))
    }
}
