package tv.lanrovia.hyper.api.model.common

// HBX related relations
const val XRTV_AUTO_COMPLETE_QUERY_FORM = "xrtv:auto-complete-media-query-form"
const val XRTV_NOTIFICATION_TOKEN = "xrtv:notification-token"
const val HAL_EDIT_FORM = "edit-form"


// HBX device params keys
const val KEY_SERIAL = "serial"
const val KEY_MODEL = "model"
const val KEY_FIRMWARE = "firmware"

// HAL DEVICE RESOURCE REL
const val HAL_DEVICE = "device"

/**
 * The vnd. prefix marks this as a vendor-specific media type rather than plain application/json.
 */
const val HBX_DEVICE_CODE_FORM_CONTENT_TYPE = "application/vnd.hbx.device-code-authorize+json"
