package fi.lanrovia.hbx.api.client.ui.details

import android.content.Context

import androidx.annotation.StringRes

import fi.lanrovia.hbx.api.client.util.DateFormatHelper
import fi.lanrovia.hbx.api.hal.data.StringService

import tv.lanrovia.hyper.api.model.xrtv.Product

/**
 * Add the duration to the displayed name of the Product for rent.
 *
 * @param context context that has access to the resources of the Product name
 */
fun Product.getProductName(context: Context, @StringRes stringRes: Int): String {
    // The inner return exits the function. Example: a text of "Rent" with a duration gives "Rent
    // (<period>)". Without a duration, the plain text is returned.
    return duration?.let { duration ->
        val durationString = DateFormatHelper.getPeriodString(context, duration)
        return "${StringService.getText(context, stringRes)} ($durationString)"
    } ?: StringService.getText(context, stringRes)
}
