package fi.lanrovia.hbx.api.client.ui.details

import android.os.Bundle
import fi.lanrovia.hbx.api.client.R

/**
 * An activity hosting a [RecordingDetailFragment] for a single recording.
 */
class RecordingDetailActivity : MediaDetailActivity(), MediaDetailFragment.MediaDetailControlsCallbacks {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        setContentView(R.layout.activity_media_detail)

        (supportActionBar)?.run {
            // Show the Up button in the action bar.
            setDisplayHomeAsUpEnabled(true)
        }

        // On recreation the fragment manager restores the fragment, so a new one is built only on
        // first creation.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            val arguments = Bundle()
            intent.run {
                if (hasExtra(RecordingDetailFragment.ARG_ITEM_URI)) {
                    // A null extra leaves mediaResource as an empty string instead of null.
                    mediaResource = getStringExtra(RecordingDetailFragment.ARG_ITEM_URI) ?: ""
                    arguments.putString(
                        RecordingDetailFragment.ARG_ITEM_URI,
                        getStringExtra(RecordingDetailFragment.ARG_ITEM_URI)
                    )
                }
                // The title is forwarded only when the intent carries one.
                if (hasExtra("content_title")) {
                    arguments.putString(
                        "content_title",
                        getStringExtra(
                            "content_title"
                        )
                    )
                }
            }
            val fragment = RecordingDetailFragment().apply {
                this.arguments = arguments
            }
            // Committing allowing state loss, then executing pending transactions, attaches the
            // fragment before onCreate returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.item_detail_container, fragment)
                .commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    override fun onResume() {
        super.onResume()
        setCurrentScreen("Recording Details", this)
    }

    override fun initData() {
        // do nothing
    }
}
