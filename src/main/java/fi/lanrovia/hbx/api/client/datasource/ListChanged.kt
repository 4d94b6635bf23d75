/*
 * Pairs a list's contents before and after a change.
 */
package fi.lanrovia.hbx.api.client.datasource

data class ListChanged<out T>(val previousList: List<T>, val currentList: List<T>)
