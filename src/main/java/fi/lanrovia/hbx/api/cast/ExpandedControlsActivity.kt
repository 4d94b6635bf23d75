package fi.lanrovia.hbx.api.cast

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * Full-screen controls of the cast session, opened from the cast notification.
 */
class ExpandedControlsActivity : ExpandedControllerActivity()
