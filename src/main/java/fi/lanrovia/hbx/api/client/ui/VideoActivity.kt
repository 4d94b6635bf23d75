/*
 * Hosts video playback and hands nearly every lifecycle, configuration, key and channel-selection
 * event to a LanroviaPlaybackController. onCreate builds the controller from the launch extras and
 * picks the VOD or channel layout from its video mode. onPostCreate then initialises the
 * controller's views and either loads the channel list first or sets up the media directly. The
 * skipNextResume flag keeps the controller's onResume from running on the first resume after
 * creation. Night mode is fixed on for this activity, and a locale change does not recreate it.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.lifecycle.lifecycleScope
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.widgets.ChannelListFragment
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class VideoActivity : DataAccessActivity(), ChannelListFragment.ChannelListCallbacks
{
    private var imageWidth = 0
    private var imageFetcher: ImageFetcher? = null

    // Set in onCreate and cleared at the end of the first onResume. Later resumes, after a pause,
    // do reach the controller's onResume.
    private var skipNextResume = false

    var playbackController: LanroviaPlaybackController? = null
        private set

    // The init block runs before onCreate, so night mode is already set when the theme and layout
    // are applied.
    init { delegate.localNightMode = MODE_NIGHT_YES }

    override fun initData()
    {
        // Nothing to do here
    }

    override fun shouldRecreateOnLocaleChange(): Boolean
    {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        skipNextResume = true
        setTheme(R.style.Theme_Playback)
        // Window features must be requested before any content view exists, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(FEATURE_SUPPORT_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)

        imageWidth = resources.getDimensionPixelSize(R.dimen.channel_image_width)
        val imageHeight = resources.getDimensionPixelSize(R.dimen.channel_image_width)

        imageFetcher = ImageFetcherHelper.getImageFetcher(this, imageWidth, imageHeight)

        // A launch without extras gets an empty Bundle, so the controller always receives a
        // non-null one.
        var extras = intent.extras
        if (extras == null) {
            extras = Bundle()
        }
        playbackController = LanroviaPlaybackController(this, extras, imageFetcher!!)
        mSessionManagerListener = playbackController?.sessionManagerListener
        playbackController?.videoMode?.also {
            when (it) {
                LanroviaPlaybackController.VideoMode.VOD -> setContentView(R.layout.activity_vod)
                LanroviaPlaybackController.VideoMode.CHANNEL -> setContentView(R.layout.activity_video)
                else -> {}
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?)
    {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate has set the layout, so the controller can find its views.
        playbackController?.initViews()
        val extras = intent.extras
        // In channel mode with no channels loaded yet, ChannelMediaSetup is launched in a
        // coroutine with the extras (or an empty Bundle). In every other case the media is set up
        // at once from the extras.
        if (playbackController?.videoMode == LanroviaPlaybackController.VideoMode.CHANNEL &&
                channelMediaRepository.channelMediaList.isEmpty()) {
            lifecycleScope.launchWhenCreated { ChannelMediaSetup(this@VideoActivity, extras ?: Bundle()).setupChannelMedia() }
        } else
            playbackController?.setupMedia(extras)
    }

    override fun onChannelItemSelected(channelMedia: ChannelMedia)
    {
        playbackController?.openMedia(channelMedia)
    }

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        playbackController?.setOrientation(newConfig.orientation)
        playbackController?.scaleVideoView()
    }

    override fun onResume()
    {
        super.onResume()

        setCurrentScreen("playback", this)
        // The controller's onStart is called on every resume, including the first one.
        playbackController?.onStart()
        if (!skipNextResume)
            playbackController?.onResume()

        skipNextResume = false
    }

    override fun onStop()
    {
        // The controller is suspended on every stop, and again in onDestroy before it is
        // destroyed.
        playbackController?.suspend()
        super.onStop()
    }

    override fun onDestroy()
    {
        playbackController?.suspend()
        playbackController?.destroy()
        // After this, every later callback's safe call on playbackController does nothing.
        playbackController = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
    {
        // The controller only observes the key. The return value still comes from super, so the
        // event is not consumed here.
        playbackController?.onKeyDown(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle)
    {
        super.onRestoreInstanceState(savedInstanceState)
        // The controller restores its video mode from this bundle, which onSaveInstanceState
        // filled under "video_mode".
        playbackController?.setupVideoMode(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        // The mode is written before super.onSaveInstanceState, so it is part of the state being
        // saved.
        playbackController?.videoMode?.also { outState.putSerializable("video_mode", it) }
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

    }

}
