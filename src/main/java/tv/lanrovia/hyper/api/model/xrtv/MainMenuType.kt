package tv.lanrovia.hyper.api.model.xrtv

/**
 * The kind of a main menu item; the app component's name of a menu node selects it.
 */
enum class MainMenuType {
    MENU_CONTINUE_WATCHING,
    MENU_CURRENT_NEXT,
    MENU_TV,
    MENU_MOVIES,
    MENU_RADIO,
    MENU_EPG,
    MENU_SERIES,
    MENU_PROGRAM,
    MENU_PROGRAMS,
    MENU_RETV,
    MENU_SEARCH,
    MENU_INFO,
    MENU_HOME,
    SIGN_IN,
    SIGN_OUT,
    USER,
    MENU_COMPONENT,
    MENU_VOICE_COMMAND,
    MENU_MOVIES_BY_CATEGORY,
    MENU_CATCHUP,
    MENU_CUSTOMER,
    MENU_RECORDINGS,
    MENU_FAVORITE,
    MENU_SUBSCRIPTIONS,
    MENU_SERVICES,
    MENU_SETTINGS,
    MENU_MORE,
    MENU_INVALID
}
