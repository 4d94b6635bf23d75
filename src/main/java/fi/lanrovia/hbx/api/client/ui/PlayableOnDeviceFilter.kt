/*
 * Keeps only the channel media in the list that can be played on this device.
 */
package fi.lanrovia.hbx.api.client.ui

import fi.lanrovia.hbx.api.hal.data.playableOnDevice
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal fun List<ChannelMedia>.playableOnDeviceFilter(): List<ChannelMedia> {
    return this.playableOnDevice()
}
