/*
 * Builds an intent option labelled "U" whose value is Int.MAX_VALUE as a string, that is
 * "2147483647".
 */
package app.flow

import tv.lanrovia.hyper.api.model.common.forms.IntentForm

internal object MaxSubtitleOptionFactory : () -> IntentForm.Option {
  override fun invoke() =
    IntentForm.Option(
      mapOf(
        "label" to "U",
        "value" to Int.MAX_VALUE.toString(),
      ),
    )
}
