package fi.lanrovia.hbx.api.client.ui

// Creates the fragment's lazily built helpers; kind 0 gives the program callbacks handler,
// any other kind the recording button click listener.
class RecordingsListLazyFactory(
    val fragment: RecordingsListFragment,
    val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            // requireActivity throws if the fragment is not attached when the lazy value is first
            // read.
            0 -> FragmentProgramCallbacks(fragment, fragment.requireActivity())
            else -> FragmentRecordingButtonClickListener(fragment)
        }
    }
}
