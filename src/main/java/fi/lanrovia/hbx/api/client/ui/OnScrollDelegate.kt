/*
 * Ties OnScrollDelegateBase to an AppCompatActivity and adds no behaviour beyond an empty
 * companion.
 */
package fi.lanrovia.hbx.api.client.ui

import androidx.appcompat.app.AppCompatActivity
import fi.lanrovia.hbx.api.client.util.OnScrollDelegateBase

class OnScrollDelegate(activity: AppCompatActivity) : OnScrollDelegateBase(activity) {
    companion object
}
