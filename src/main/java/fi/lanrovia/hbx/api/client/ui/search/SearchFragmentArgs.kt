/*
 * Holds the search screen's two navigation arguments, a label and a query, and moves them to and
 * from a Bundle or a SavedStateHandle under the same two keys. Both values may be null, but both
 * keys must be present: reading fails with IllegalArgumentException when a key is absent. For
 * example, a bundle holding "query" mapped to null yields query = null, which the search screen
 * treats as no query, while a bundle without "query" throws.
 */
package fi.lanrovia.hbx.api.client.ui.search

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SearchFragmentArgs(
  val navigationFragmentLabel: String?,
  val query: String?
) : NavArgs {
  /**
   * Writes both keys even when a value is null, so fromBundle can read the result back without
   * throwing.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("navigation_fragment_label", this.navigationFragmentLabel)
    result.putString("query", this.query)
    return result
  }

  /**
   * Writes the same keys as toBundle, so fromSavedStateHandle accepts what this produces.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("navigation_fragment_label", this.navigationFragmentLabel)
    result.set("query", this.query)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchFragmentArgs {
      // The class loader is set on the bundle before anything is read from it.
      bundle.classLoader = SearchFragmentArgs::class.java.classLoader
      val __navigationFragmentLabel : String?
      if (bundle.containsKey("navigation_fragment_label")) {
        __navigationFragmentLabel = bundle.getString("navigation_fragment_label")
      } else {
        throw IllegalArgumentException("Required argument \"navigation_fragment_label\" is missing and does not have an android:defaultValue")
      }
      val __query : String?
      if (bundle.containsKey("query")) {
        __query = bundle.getString("query")
      } else {
        throw IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue")
      }
      return SearchFragmentArgs(__navigationFragmentLabel, __query)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SearchFragmentArgs {
      val __navigationFragmentLabel : String?
      if (savedStateHandle.contains("navigation_fragment_label")) {
        __navigationFragmentLabel = savedStateHandle["navigation_fragment_label"]
      } else {
        throw IllegalArgumentException("Required argument \"navigation_fragment_label\" is missing and does not have an android:defaultValue")
      }
      val __query : String?
      if (savedStateHandle.contains("query")) {
        __query = savedStateHandle["query"]
      } else {
        throw IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue")
      }
      return SearchFragmentArgs(__navigationFragmentLabel, __query)
    }
  }
}
