/*
 * Reduces a recording target option to its type, callable like a function.
 */
package fi.lanrovia.hbx.api.client.ui.details

object RecordingTargetTypeMapper {
    operator fun invoke(option: RecordingTargetOption) = option.type
}
