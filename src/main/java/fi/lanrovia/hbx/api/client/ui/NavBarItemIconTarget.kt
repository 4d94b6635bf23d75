/*
 * Glide target that requests a 100×100 drawable and sets it as a menu item's icon.
 */
package fi.lanrovia.hbx.api.client.ui

import android.graphics.drawable.Drawable
import android.view.MenuItem
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class NavBarItemIconTarget(private val menuItem: MenuItem): CustomTarget<Drawable>(100, 100) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        menuItem.icon = resource
    }

    /**
     * When Glide clears the request, the placeholder, which may be null, replaces the icon.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        menuItem.icon = placeholder
    }
}
