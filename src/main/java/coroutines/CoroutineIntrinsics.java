package coroutines;

/** The marker a suspending call returns when it suspends, for the Java flow collectors. */
public final class CoroutineIntrinsics {
    private CoroutineIntrinsics() {
    }

    public static Object getCOROUTINE_SUSPENDED() {
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
