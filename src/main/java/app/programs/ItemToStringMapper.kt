/*
 * Groups three function values: a list consumer that does nothing and two name mappers.
 */
package app.programs

import tv.lanrovia.hyper.api.model.xrtv.MediaCategory
import tv.lanrovia.hyper.api.model.xrtv.MediaProvider

private object ItemToStringMapper {
    val ignoreList: (List<*>) -> Unit = { }
    /**
     * Category text comes from toString; provider text comes from its name.
     */
    val categoryName: (MediaCategory) -> String = { it.toString() }
    val providerName: (MediaProvider) -> String = { it.name }
}
