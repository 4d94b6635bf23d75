/*
 * Supplies a new empty Android Bundle on each call; the companion holds one shared factory.
 */
package app.state

import android.os.Bundle

class BundleFactory : Function0<Bundle> {
    override fun invoke(): Bundle {
        return Bundle()
    }

    companion object {
        val factory: Function0<Bundle> = BundleFactory()
    }
}
