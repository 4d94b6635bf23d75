/*
 * Maps a recording target option to the ordinal of its target type, usable as a plain function.
 */
package fi.lanrovia.hbx.api.client.ui.details

object RecordingTargetTypeMapper2 : (RecordingTargetOption) -> Int {
    override fun invoke(target: RecordingTargetOption) = target.type.ordinal

}
