/*
 * Fills the menu adapter with the current more-menu state snapshot.
 */
package fi.lanrovia.hbx.api.client.ui

internal fun MoreMenuFragment.updateMoreMenu() {
    mMenuAdapter.set(menuViewModel.moreMenuStateFlow.value)
}
