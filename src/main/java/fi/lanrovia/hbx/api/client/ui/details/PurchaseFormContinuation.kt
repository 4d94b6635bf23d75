/*
 * Suspending entry point that calls getPurchaseForm with a null argument.
 */
package fi.lanrovia.hbx.api.client.ui.details

suspend fun MovieDetailActivity.purchaseFormContinuation() {
    getPurchaseForm(null)
}
