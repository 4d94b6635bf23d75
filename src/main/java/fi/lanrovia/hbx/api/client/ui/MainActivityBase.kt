/*
 * An abstract activity base that sets up the app's main screen and drives the start-up network
 * sequence against a HAL service. onCreate shows either a finishing layout or a splash layout, and
 * onStart reloads the menu for a logged-in session. initData starts a root-loading coroutine.
 * getRoot fetches the service root, checks the device's firmware and serial, then launches an
 * entitlement check. getMenu follows the root's menu link and opens the first non-TV menu item.
 * Each request's result goes to a QueryErrorHandler bound to its own error string, and the step
 * stops when that handler returns false.
 */
package fi.lanrovia.hbx.api.client.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope

import fi.lanrovia.hbx.api.client.BuildConfig
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.databinding.SplashBinding
import fi.lanrovia.hbx.api.client.models.MenuViewModel
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.hal.ui.LoginActivity
import fi.lanrovia.hbx.api.hal.ui.ProvisionDelegate

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import tv.lanrovia.hyper.api.model.xrtv.MainMenuType
import tv.lanrovia.hyper.api.model.xrtv.forms.EditForm

abstract class MainActivityBase: DataAccessActivity() {

    /**
     * Injected through Koin. Its deviceSerial is the value the server-side device serial must
     * match in checkDeviceFirmware.
     */
    internal val provisionDelegate: ProvisionDelegate by inject()

    protected lateinit var menuViewModel: MenuViewModel

    /**
     * Null until getRoot's first fetch completes; after that it holds the latest root response.
     */
    protected var rootRepresentation: ReadableRepresentation?= null

    private lateinit var binding: SplashBinding


    override fun shouldRecreateOnLocaleChange(): Boolean =
        false

    override fun doLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        loginActivityLauncher.launch(intent)
    }

    override fun initData() {
        // Running in lifecycleScope ties the root load to the activity, so it is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch(block = RootLoadCoroutine(this))
    }

    override fun onCreate(savedInstanceState:Bundle? )
    {
        // Window features must be requested before super.onCreate
        supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)

        // Instantiate the ViewModel.
        menuViewModel = getViewModel()

        // Chromecast initialization
        if (  resources.getBoolean(R.bool.enable_cast) && (mCastContext == null)) {
            setContentView (R.layout.activity_main_finishing)
        } else {
            showWaitSpinner = true
            setTheme(R.style.Theme_App)
            binding = SplashBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // The drawable is looked up by name at runtime. getIdentifier returns 0 when it does
            // not exist, and setBackgroundResource(0) then just removes the background.
            var id = resources.getIdentifier("cover_login", "drawable", this@MainActivityBase.packageName)
            binding.backgroundImageView.setBackgroundResource(id)

            // With the overlay feature requested before super.onCreate, hiding the action bar lets
            // the splash image fill the window.
            supportActionBar?.hide()
        }

        val permissions = arrayOf<String>()
        if (checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions + Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions + Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (checkSelfPermission(
                    Manifest.permission.FOREGROUND_SERVICE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions + Manifest.permission.FOREGROUND_SERVICE
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // This runs every time the activity becomes visible, so the menu is refreshed after
        // returning from other screens, but only while the session counts as logged in.
        if (appViewModel.isLoggedIn) {
            menuViewModel.loadMenu(appViewModel.checkOKFunction)
        }
    }

    companion object
    {
        const val TAG: String = "MainActivityBase"
    }

    internal suspend fun getRoot() {
        val rootResult = HalAPI.getHal(HttpClientHelper.serviceHref)

        // This is assigned before the error check, so it reflects the response even when the
        // handler rejects it.
        rootRepresentation = rootResult.responseRR

        val errorHandler =
            QueryErrorHandler(
                this@MainActivityBase, R.string.error_service_not_configured
            )

        if (!errorHandler(rootResult) || (rootResult.responseRR == null))
            return

        // Only a non-templated device link can be followed directly
        val deviceLink = rootResult.responseRR
            ?.getLinkByRel(getString(R.string.xrtv_device))
            ?.takeIf { it.templated != true }

        if (deviceLink != null) {
            // The firmware and serial check finishes before the entitlement coroutine is started
            // below. A serial mismatch inside it signs the user out but does not stop that launch.
            checkDeviceFirmware(deviceLink)
        }

        // The DRM entitlement check (where uses_verimatrix is set) runs before the menu is loaded.
        lifecycleScope.launch(block = EntitlementCheckCoroutine(this, rootResult))
    }

    internal suspend fun getMenu() {
        // The root is fetched again here instead of reusing rootRepresentation, so the menu link
        // comes from a fresh response.
        val menuLink = HalAPI.getHal(HttpClientHelper.serviceHref).responseRR
            ?.getLinkByRel(getString(R.string.xrtv_menu))
            ?.takeIf { it.templated != true }

        // Without a usable menu link the session is treated as not authenticated
        if (menuLink == null) {
            Toast.makeText(
                this,
                StringService.getText(this, R.string.error_not_authenticated),
                Toast.LENGTH_SHORT
            ).apply { show() }

            // Clearing the flag also stops onStart from calling loadMenu until the session is
            // marked logged in again.
            appViewModel.isLoggedIn = false

            return
        }

        val menuResult = HalAPI.getHal(menuLink.href)

        val errorHandler =
            QueryErrorHandler(
                this@MainActivityBase, R.string.error_menu_not_found
            )

        if (errorHandler(menuResult) && (menuResult.responseRR != null)) {
            // When the response has no menu-node resources, the list is empty and nothing is
            // opened.
            val menuNodes = menuResult.responseRR
                ?.getResourcesByRel(getString(R.string.xrtv_menu_node))
                ?: emptyList()

            // Open the first menu item that is not the TV menu
            for (menuNode in menuNodes) {
                // Nodes that do not instantiate as an HbxMenuItem are skipped.
                val resource = HalObjectInstantiator.getObjectFromReadableRepresentation(menuNode) as HalResource?
                if ((resource is HbxMenuItem) && (resource.type != MainMenuType.MENU_TV)) {
                    // launchWhenResumed defers opening the page until the activity is resumed, and
                    // the break ensures at most one item is opened.
                    lifecycleScope.launchWhenResumed { MainInfoLaunchCoroutine(this@MainActivityBase, resource).launch() }
                    break
                }
            }
        }
    }

    internal fun launchMainInfoPage(menuItem: HbxMenuItem) {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so opening the page is abandoned if the activity is
            // destroyed first.
            appViewModel.openMainInfoPage(this@MainActivityBase, menuItem)
        }
    }

    private suspend fun checkDeviceFirmware(deviceDR: Link) {
        val deviceHalResult = HalAPI.getHal(deviceDR.href)

        val errorHandler =
            QueryErrorHandler(
                this@MainActivityBase, R.string.error_device_not_created
            )

        if (!errorHandler(deviceHalResult) || (deviceHalResult.responseRR == null))
            return

        val deviceRR: ReadableRepresentation = deviceHalResult.responseRR ?:
            return

        val properties = deviceRR.properties ?: return

        val currentFirmware = properties["firmware"]

        // Example: the server reports firmware "1.2" while VERSION_NAME is "1.3". The first
        // edit-form is then sent with firmware set to "1.3". A matching value sends nothing.
        if ((currentFirmware == null) || (currentFirmware != BuildConfig.VERSION_NAME)) {

            val updateForms = deviceRR.getResourcesByRel("edit-form")

            if (!updateForms.isNullOrEmpty()) {
                val form = EditForm(updateForms[0])
                form.addProperty("firmware", BuildConfig.VERSION_NAME)
                val formErrorHandler =
                    QueryErrorHandler(
                        this@MainActivityBase, R.string.error_server_no_data
                    )
                // The handler's return value is ignored, so the serial check below runs whether or
                // not the form submission succeeded.
                formErrorHandler(HalAPI.sendFormAsync(form).await())
            }
        }

        val deviceSerialObj = properties["serial"]

        val deviceSerial = deviceSerialObj

        // A missing serial counts as a mismatch. Either case shows the DRM identifier warning and
        // signs the user out.
        if ((deviceSerial == null) || (deviceSerial != provisionDelegate.deviceSerial)) {
            Toast.makeText(
                context,
                R.string.error_drm_uuid_changed,
                Toast.LENGTH_LONG
            ).show()

            appViewModel.signOut(this)

            return
        }
    }

}
