/*
 * Provides a fixed two-entry menu, Home and Settings, with labels from string resources and icons
 * under the HOST base path.
 */
package fi.lanrovia.hbx.api.provider

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService

import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import tv.lanrovia.hyper.api.model.xrtv.MainMenuType

object MainMenu {

    const val HOST = "http://app.provider.example/dlx/resources/app/assets/drawables/"
    /**
     * Labels are resolved once, when the object is first used.
     */
    var staticMainMenu : List<HbxMenuItem> = listOf(
        HbxMenuItem(
            StringService.getText(R.string.menu_home),
            HOST + "homesquare.png",
            MainMenuType.MENU_HOME, true
        ),
        HbxMenuItem(
            StringService.getText(R.string.menu_settings),
            HOST + "settingssquare.png",
            MainMenuType.MENU_SETTINGS, true
        )
    )

}
