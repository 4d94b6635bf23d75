/*
 * Forwards each promo items value from the view model's flow to dispatchPromoItems.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

internal suspend fun PromoViewComponent.collectPromoItems() {
    promoViewComponentViewModel.promoItemsStateFlow.collect { promoItems -> dispatchPromoItems(promoItems) }
}
