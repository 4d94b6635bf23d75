/*
 * Builds the home screen's navigation at runtime from the menu view model. It fills the bottom
 * navigation bar, routes deep links to device-code login, and turns program clicks into playback.
 * onCreate asks the view model to load the menu, then runs setupNavigationMenu and completes
 * navigationSetUp, so that a deep link handled by handleIntent waits for the graph before
 * navigating. A fragment lifecycle callback writes explicit nulls for nullable arguments that were
 * not passed, before each fragment reads them. A click opens the program detail activity, and its
 * result starts recording, program or channel playback in coroutines on the lifecycle scope.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatDelegate
import androidx.collection.forEach
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.iterator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.NavDestination
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.bumptech.glide.Glide
import fi.lanrovia.hbx.api.client.DeviceCodeLoginFragmentArgs
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.databinding.ActivityMainBinding
import fi.lanrovia.hbx.api.client.datasource.ProgramArrayAdapter
import fi.lanrovia.hbx.api.client.models.MenuViewModel
import fi.lanrovia.hbx.api.client.ui.details.ProgramDetailActivity
import fi.lanrovia.hbx.api.client.ui.epg.CatchupFragment
import fi.lanrovia.hbx.api.client.ui.epg.FragmentOnNow
import fi.lanrovia.hbx.api.client.ui.epg.ReTVFragment
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragment
import fi.lanrovia.hbx.api.client.ui.search.SearchFragment
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import fi.lanrovia.hbx.api.client.ui.widgets.ComponentsFragment
import fi.lanrovia.hbx.api.client.util.Direction
import fi.lanrovia.hbx.api.client.util.setupGuideline
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.provider.getSettingsBundle
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Instant
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import tv.lanrovia.hyper.api.model.xrtv.MainMenuType
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

/**
 * Also acts as the click listener for ProgramArrayAdapter rows, which is how onProgramClick is
 * reached.
 */
class HomeActivity : DataAccessActivity(), ProgramArrayAdapter.ProgramClickListener {

    private val menuViewModel: MenuViewModel by viewModel()

    /**
     * Read once from resources and used in both onCreate and onResume, so the two always agree on
     * whether the translucent theme is in use.
     */
    private val translucentTheme: Boolean by lazy {
        resources.getBoolean(R.bool.enable_translucent_theme)
    }

    companion object {
        @JvmField
        val TAG = "HomeActivity"
    }

    /**
     * Assigned only after the cast check in onCreate passes, so code reached on the
     * finishing-layout path must not touch it.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned in setupNavigationMenu only after the nav menu has a first item, and read by
     * onSupportNavigateUp.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    // Completed once onCreate has set up the graph; a deep link waits for it before navigating.
    private val navigationSetUp = Job()

    /**
     * Becomes true whenever the incoming intent carries a data URI, whether or not that URI is
     * hierarchical.
     */
    internal var hasDeepLink = false

    /**
     * Only hierarchical URIs lead to navigation. The user_code query value is passed on when
     * present, and null otherwise; for example, ?user_code=ABCD passes "ABCD".
     */
    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)

        intent.data?.let {
            hasDeepLink = true
            val action = intent.action
            if (it.isHierarchical) {
                Log.i(TAG, "Deep link clicked ${this.intent.dataString} : $action")
                val userCode = when (it.queryParameterNames.isNotEmpty() && it.queryParameterNames.contains("user_code")) {
                    true -> it.getQueryParameter("user_code")
                    false -> null
                }
                // Launched rather than called, because the navigation has to suspend until both
                // the graph and the resumed state exist.
                lifecycleScope.launch {
                    navigateToDeviceCodeLoginFragment(userCode)
                }
            }
        }
    }

    /**
     * Returns without navigating when the user is not logged in. Otherwise it suspends on
     * navigationSetUp and then on the RESUMED state, and only then navigates, passing the possibly
     * null user code as the destination's argument.
     */
    internal suspend fun navigateToDeviceCodeLoginFragment(userCode: String?) {
        if (!appViewModel.isLoggedIn()) {
            Log.w(TAG, "Not logged in!")
            return
        }
        // Without this join, deviceCodeLoginFragment could be missing from the graph, or the graph
        // could not be set at all, when navigate runs.
        navigationSetUp.join()
        withResumed {
            Log.i(TAG, "Launching device code login!")
            // The withResumed block cannot suspend, so the navigation itself runs in a new
            // coroutine started from inside it.
            lifecycleScope.launch {
                val navHostFragment =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                navHostFragment.navController.navigate(
                    R.id.deviceCodeLoginFragment,
                    DeviceCodeLoginFragmentArgs(userCode).toBundle()
                )
            }
        }
    }

    // Suspends until the menu state flow reports the menu as loaded.
    internal suspend fun waitForMenuToBecomeLoaded() {
        // A StateFlow never completes, so this returns only once the flow holds Loaded and suspends
        // while it holds any other state. If it is already Loaded, it returns at once.
        menuViewModel.menuStateStateFlow.takeWhile { NotLoadedPredicate()(it) }
            .collect { MenuWaitStateLogger.INSTANCE.emit(it) }
    }

    /**
     * Waits up to 5 s for the menu to load. A timeout is logged and swallowed, and the graph is
     * then built from whatever the flows hold at that moment. If the nav menu is empty, it returns
     * before setting any graph or app bar configuration. Each handled menu item becomes a
     * destination whose route is the item's identifier.
     */
    internal suspend fun setupNavigationMenu() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        try {
            withTimeout(5.seconds) {
                waitForMenuToBecomeLoaded()
            }
        } catch (e: TimeoutCancellationException) {
            Log.w(TAG, e)
        }

        val navMenu = menuViewModel.navMenuStateFlow.value
        val moreMenu = menuViewModel.moreMenuStateFlow.value
        // The first nav menu entry is the start destination. For example, with a nav menu of
        // [home, epg], the graph starts at home's identifier.
        val startItem = navMenu.firstOrNull() ?: return

        val navController = navHostFragment.navController
        navController.graph = navController.createGraph(startDestination = startItem.identifier) {
            // More-menu items become destinations too, but only nav menu items can get a bottom
            // bar entry further down.
            for (menuItem in navMenu + moreMenu) {
                when (menuItem.type) {
                    MainMenuType.MENU_HOME, MainMenuType.MENU_COMPONENT ->
                        fragment<ComponentsFragment>(menuItem.identifier) {
                            label = menuItem.name
                            argument("fragment_base_url") {
                                type = NavType.StringType
                                defaultValue = menuItem.getResourceHref()
                            }
                            argument("settings_bundle") {
                                type = NavType.ParcelableType(Bundle::class.java)
                                defaultValue = menuItem.getSettingsBundle
                            }
                        }
                    MainMenuType.MENU_CURRENT_NEXT ->
                        fragment<FragmentOnNow>(menuItem.identifier) {
                            label = menuItem.name
                        }
                    MainMenuType.MENU_CATCHUP ->
                        fragment<CatchupFragment>(menuItem.identifier) {
                            label = menuItem.name
                        }
                    MainMenuType.MENU_SUBSCRIPTIONS ->
                        fragment<SubscriptionFragment>(menuItem.identifier) {
                            label = menuItem.name
                        }
                    MainMenuType.MENU_RADIO ->
                        fragment<RadioFragment>(menuItem.identifier) {
                            label = menuItem.name
                            // Declared nullable with a null default; nullArgumentsFiller then puts
                            // the explicit null the fragment expects.
                            argument("channel_id") {
                                type = NavType.StringType
                                nullable = true
                                defaultValue = null
                            }
                        }
                    MainMenuType.MENU_EPG ->
                        fragment<TabloidEpgFragment>(menuItem.identifier) {
                            label = menuItem.name
                            argument("navigation_fragment_label") {
                                type = NavType.StringType
                                defaultValue = menuItem.name
                            }
                            argument("show_channel") {
                                // TabloidEpgFragmentArgs reads a channel id string.
                                type = NavType.StringType
                                nullable = true
                                defaultValue = null
                            }
                            argument("settings_bundle") {
                                type = NavType.ParcelableType(Bundle::class.java)
                                defaultValue = menuItem.getSettingsBundle
                            }
                        }
                    MainMenuType.MENU_SEARCH ->
                        fragment<SearchFragment>(menuItem.identifier) {
                            label = menuItem.name
                            argument("navigation_fragment_label") {
                                type = NavType.StringType
                                defaultValue = menuItem.name
                            }
                            argument("query") {
                                type = NavType.StringType
                                nullable = true
                                defaultValue = null
                            }
                        }
                    MainMenuType.MENU_MOVIES ->
                        fragment<MediaGridFragment>(menuItem.identifier) {
                            label = menuItem.name
                            argument("navigation_fragment_label") {
                                type = NavType.StringType
                                defaultValue = menuItem.name
                            }
                            argument("fragment_layout") {
                                // The layout reference is what separates movies from series; both
                                // use MediaGridFragment, and the series case passes
                                // fragment_series_grid.
                                type = NavType.ReferenceType
                                defaultValue = R.layout.fragment_media_grid
                            }
                            // MediaGridFragmentArgs reads these; nothing is passed from the menu.
                            argument("fragment_base_url", NavArgumentConfigurer.fragmentBaseUrlArgument)
                            argument("filters", NavArgumentConfigurer.filtersArgument)
                            argument("fragment_category_level", NavArgumentConfigurer.categoryLevelArgument)
                            argument("settings_bundle") {
                                type = NavType.ParcelableType(Bundle::class.java)
                                defaultValue = menuItem.getSettingsBundle
                            }
                        }
                    MainMenuType.MENU_RECORDINGS ->
                        fragment<RecordingsFragment>(menuItem.identifier) {
                            label = menuItem.name
                            argument("navigation_fragment_label") {
                                type = NavType.StringType
                                defaultValue = menuItem.name
                            }
                            argument("fragment_base_url") {
                                type = NavType.StringType
                                nullable = true
                                defaultValue = null
                            }
                            argument("filters") {
                                type = NavType.StringType
                                nullable = true
                                defaultValue = null
                            }
                            argument("settings_bundle") {
                                type = NavType.ParcelableType(Bundle::class.java)
                                defaultValue = menuItem.getSettingsBundle
                            }
                        }
                    MainMenuType.MENU_SERIES ->
                        fragment<MediaGridFragment>(menuItem.identifier) {
                            label = menuItem.name
                            argument("navigation_fragment_label") {
                                type = NavType.StringType
                                defaultValue = menuItem.name
                            }
                            argument("fragment_layout") {
                                type = NavType.ReferenceType
                                defaultValue = R.layout.fragment_series_grid
                            }
                            // MediaGridFragmentArgs reads these; nothing is passed from the menu.
                            argument("fragment_base_url", NavArgumentConfigurer.fragmentBaseUrlArgument)
                            argument("filters", NavArgumentConfigurer.filtersArgument)
                            argument("fragment_category_level", NavArgumentConfigurer.categoryLevelArgument)
                            argument("settings_bundle") {
                                type = NavType.ParcelableType(Bundle::class.java)
                                defaultValue = menuItem.getSettingsBundle
                            }
                        }
                    MainMenuType.MENU_RETV ->
                        fragment<ReTVFragment>(menuItem.identifier) {
                            label = menuItem.name
                            argument("settings_bundle") {
                                type = NavType.ParcelableType(Bundle::class.java)
                                defaultValue = menuItem.getSettingsBundle
                            }
                        }
                    MainMenuType.MENU_MORE ->
                        fragment<MoreMenuFragment>(menuItem.identifier) {
                            label = menuItem.name
                            argument("settings_bundle") {
                                type = NavType.ParcelableType(Bundle::class.java)
                                defaultValue = menuItem.getSettingsBundle
                            }
                        }
                    MainMenuType.MENU_SETTINGS ->
                        fragment<SettingsPreferenceFragment>(menuItem.identifier) {
                            label = menuItem.name
                            argument("settings_bundle") {
                                type = NavType.ParcelableType(Bundle::class.java)
                                defaultValue = menuItem.getSettingsBundle
                            }
                        }
                    else -> Log.w(TAG, "No destination created for: ${menuItem.type}")
                }
            }
        }

        // The subgraphs from the navigation resource are added to the graph after the menu
        // destinations.
        val subgraphs = navController.navInflater.inflate(R.navigation.subgraphs)
        navController.graph.addAll(subgraphs)

        // Add the bottom navigation items, at most five of them
        val indexedNavMenu = navMenu.withIndex()
        val topLevelDestinations = ArrayList<NavDestination>()
        navController.graph.nodes.forEach { _, destination ->
            val indexedItem = indexedNavMenu.firstOrNull { it.value.identifier == destination.route }
            if (indexedItem != null) {
                // Caps the bar at five entries. Nodes are visited in the graph's node order, so
                // that order decides which five are added; any further match is logged and left
                // out of the top-level set.
                if (binding.navView.menu.size() < 5) {
                    topLevelDestinations.add(destination)
                    val navItem = binding.navView.menu.add(
                        0, destination.id, indexedItem.index, indexedItem.value.name
                    )
                    // The MORE entry uses a bundled icon; the others load the item's image link
                    // through Glide straight into the menu item.
                    if (indexedItem.value.type == MainMenuType.MENU_MORE) {
                        navItem.icon = ContextCompat.getDrawable(this, R.drawable.ic_more_horiz_24)
                    } else {
                        Glide.with(this)
                            .load(indexedItem.value.imageLink)
                            .into(NavBarItemIconTarget(navItem))
                    }
                } else {
                    Log.w(TAG, "Item was not added: ${indexedItem.value.name}")
                }
            }
        }

        // Destinations in this set show no up arrow. When navigateUp cannot move up, the fallback
        // lambda performs a back press and reports the event as handled.
        val topLevelIds = topLevelDestinations.map { it.id }.toSet()
        appBarConfiguration = AppBarConfiguration(topLevelIds, null) {
            onBackPressedDispatcher.onBackPressed()
            true
        }
        setupActionBarWithNavController(navController, appBarConfiguration)
        // A label passed as the navigation_fragment_label argument titles the screen.
        navController.addOnDestinationChangedListener(DestinationTitleListener(this))
        // Rebuilds the options menu on every destination change so it matches the screen now
        // shown.
        navController.addOnDestinationChangedListener { _, _, _ ->
            invalidateOptionsMenu()
        }
        binding.navView.setupWithNavController(navController)
        // Replaces the selection listener installed by setupWithNavController, navigating to the
        // destination whose id the item carries.
        binding.navView.setOnItemSelectedListener { item ->
            item.onNavDestinationSelected(navHostFragment.navController)
        }
        // Reselecting a tab pops back to that tab's destination and keeps it, returning the user
        // to the tab's root screen.
        binding.navView.setOnItemReselectedListener { item ->
            navHostFragment.navController.popBackStack(item.itemId, false)
        }
    }

    /**
     * Navigation leaves a null default out of the arguments, while the destinations' *Args
     * classes require every declared key: nullable arguments not passed get their null here,
     * before the fragment reads them.
     */
    private val nullArgumentsFiller = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
            // Fragments without arguments are skipped, as is any call made before the nav host
            // fragment can be found.
            val args = f.arguments ?: return
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment ?: return
            // Navigation's fragment navigator tags each fragment with its back stack entry id.
            // That lets the entry, and with it the declared arguments, be found for this fragment.
            val entry = navHostFragment.navController.currentBackStack.value.lastOrNull { it.id == f.tag } ?: return
            for ((name, argument) in entry.destination.arguments) {
                // Only nullable arguments that are missing get a value; values that were passed
                // are never overwritten. For example, RadioFragment opened without channel_id gets
                // channel_id = null.
                if (argument.isNullable && !args.containsKey(name)) {
                    @Suppress("UNCHECKED_CAST")
                    (argument.type as NavType<Any?>).put(args, name, null)
                }
            }
        }
    }

    override fun shouldRecreateOnLocaleChange(): Boolean = false

    override fun initData() {}

    /**
     * The Koin fragment factory and the lifecycle callbacks are registered before super.onCreate,
     * which may restore fragments that need both. The theme and the window feature also have to be
     * set before super.onCreate and setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setupKoinFragmentFactory()
        // The second argument, true, extends the callbacks to child fragments as well.
        supportFragmentManager.registerFragmentLifecycleCallbacks(nullArgumentsFiller, true)

        if (translucentTheme) {
            supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY)
            setTheme(R.style.Theme_Translucent)
            mSystemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }

        super.onCreate(savedInstanceState)

        // With cast enabled but no cast context, only the finishing layout is shown and the method
        // returns. Nothing below runs, including the graph setup that completes navigationSetUp.
        if (resources.getBoolean(R.bool.enable_cast) && mCastContext == null) {
            setContentView(R.layout.activity_main_finishing)
            return
        } else {
            // Tell parent class we want to show the spinner.
            showWaitSpinner = true
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val scrollDelegate = OnScrollDelegate(this)
        // In the translucent theme the action bar fades on scroll; otherwise the top guideline
        // keeps the content below the bar.
        if (translucentTheme) {
            scrollDelegate.setUpScrollFade()
        } else {
            setupGuideline(R.id.container, R.id.top_guideline, Direction.TOP)
        }
        scrollActivityDelegate = scrollDelegate

        setupGuideline(R.id.container, R.id.bottom_guideline, Direction.BOTTOM)

        // Load the menu
        if (menuViewModel.menuStateStateFlow.value == null) {
            Log.i(TAG, "Menu not loading. Load menu now!")
            menuViewModel.loadMenu(appViewModel.checkOKFunction)
        }

        // The graph is set up once the menu loads or the 5 s timeout passes. A new start does not
        // wait for it; a restored one does, as its restored screens read the graph when they start.
        if (savedInstanceState != null) {
            // runBlocking holds the main thread for up to the 5 s wait plus the time to build the
            // graph.
            runBlocking { setupNavigationMenu() }
            // Completed on both paths so that a waiting deep-link navigation can go on.
            navigationSetUp.complete()
        } else {
            lifecycleScope.launch {
                setupNavigationMenu()
                navigationSetUp.complete()
            }
        }

        if (resources.getBoolean(R.bool.show_logo_on_home_page)) {
            supportActionBar?.apply {
                setDisplayOptions(ActionBar.DISPLAY_USE_LOGO)
                setIcon(R.drawable.ic_ab_icon)
                setLogo(R.drawable.ic_ab_logo)
            }

            val actionBarContainer =
                window.decorView.findViewById<ViewGroup>(R.id.action_bar)
            // Only plain ImageViews, meaning the logo and icon, get adjustViewBounds so they keep
            // their aspect ratio in the bar; ImageButtons such as the up button are left as they
            // are.
            for (v in actionBarContainer!!) {
                if (v is ImageView && v !is ImageButton) {
                    v.setAdjustViewBounds(true)
                }
            }
        }

        lifecycleScope.launch {
            // Unlike setupNavigationMenu, this wait has no timeout, so the spinner stays up until
            // the menu state is Loaded.
            waitForMenuToBecomeLoaded()
            showWaitSpinner = false
        }

        // Recreates the activity when the user moves from signed out to signed in.
        lifecycleScope.launchWhenCreated {
            collectLoggedIn()
        }

        // Each nav menu emission rebuilds the options menu.
        lifecycleScope.launchWhenCreated {
            menuViewModel.navMenuStateFlow.collect {
                invalidateOptionsMenu()
            }
        }
    }

    /**
     * Tries to navigate to a destination whose id matches the item before falling back to super. A
     * NullPointerException is logged and the method returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            val navHostFragment =
                this.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val navController = navHostFragment.navController
            return (item.onNavDestinationSelected(navController) ||
                    super.onOptionsItemSelected(item))
        } catch (e: NullPointerException) {
            Log.w(TAG, "Unable to handle item: $item, ${e.message}", e)
        }
        return false
    }

    override fun onSupportNavigateUp(): Boolean {
        val navHostFragment =
            this.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // Uses appBarConfiguration, so top-level destinations do not navigate up and the
        // back-press fallback applies.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun onProgramClick(v: View, program: ProgramMedia, channelId: String) {
        val intent = Intent(this@HomeActivity, ProgramDetailActivity::class.java)
        // The start time is sent as epoch milliseconds in a Long extra under program_index, while
        // the result is read back as a string under the same key.
        intent.putExtra("program_index", program.mStartTime.toEpochMilliseconds())
        intent.putExtra("stream_id", channelId)
        val scaleAnimation =
            ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, v.width, v.height)
        // Sent through intentLauncher so that the detail screen's result can start playback.
        intentLauncher.launch(intent, scaleAnimation)
    }

    /**
     * Called with the earlier and the current logged-in flag.
     */
    fun onLoggedInChanged(p: List<Boolean>) {
        // The activity is recreated only on a false to true change.
        if (p.first() == false && p.last() == true) {
            Log.i(TAG, "Moved from not logged in to logged in state. RECREATING!")
            recreate()
        }
    }

    override fun onResume() {
        if (translucentTheme) {
            // The action bar background is reset before super.onResume.
            scrollActivityDelegate?.resetActionbarBackground()
        }
        super.onResume()
        setCurrentScreen("Home", this)
        supportActionBar?.apply {
            if (resources.getBoolean(R.bool.show_logo_on_home_page)) {
                // Clears the title so that only the logo shows in the bar.
                title = ""
            }
        }
    }

    /**
     * Registered during construction, since result launchers must be registered before the
     * activity is started. A RESULT_OK from the program detail plays the chosen program, or the
     * channel when no program start time came back.
     */
    private val intentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == RESULT_OK) {
                val data = activityResult.data
                // The detail screen returns the program start time as an ISO-8601 string.
                if (data != null && data.hasExtra("program_index")) {
                    try {
                        val streamId = data.getStringExtra("stream_id")
                        val programIndex = data.getStringExtra("program_index")
                        // If program_index is missing its string, instant stays null and no
                        // playback starts.
                        val instant = if (programIndex != null) Instant.parse(programIndex) else null
                        val channel = channelMediaRepository.getChannelById(streamId)
                        if (channel != null && instant != null) {
                            // Looks up the channel's program at the returned start time; if no
                            // program is found, nothing happens.
                            val program = channel.getProgram(instant)
                            if (program != null) {
                                // Recordings and ordinary programs go to different playback
                                // coroutines, each started once the lifecycle reaches CREATED.
                                if (program is RecordingProgramMedia) {
                                    lifecycleScope.launchWhenCreated(RecordingPlaybackCoroutine(this, program))
                                } else {
                                    lifecycleScope.launchWhenCreated(ProgramPlaybackCoroutine(this, program))
                                }
                            }
                        }
                    } catch (e: NullPointerException) {
                        Log.w(TAG, "Unable to find program")
                    }
                } else if (data != null) {
                    // Without program_index, the channel named by stream_id is played, provided
                    // the repository finds it.
                    val channel = channelMediaRepository.getChannelById(data.getStringExtra("stream_id"))
                    if (channel != null) {
                        lifecycleScope.launchWhenCreated(ChannelPlaybackCoroutine(this, channel))
                    }
                }
            }
        }
}
