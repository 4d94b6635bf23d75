package fi.lanrovia.hbx.api.client.ui.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentTransaction

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import fi.lanrovia.hbx.api.provider.mapToComponentFragmentClass

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import tv.lanrovia.hyper.api.model.xrtv.HbxComponent

class ComponentsFragment : DataAccessFragment(R.layout.fragment_widget_list) {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return super.onCreateView(
      inflater,
      container,
      savedInstanceState
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // On restore, the child fragment manager brings back the children itself. Adding them again
    // here would duplicate every widget.
    if (savedInstanceState == null) {
      // A missing bundle or a missing "activity_widgets" key gives an empty list and no children.
      val widgetData = arguments?.getBundle("settings_bundle")

      /**
       * We get the widget component data by key "activity_widgets".
       * The value of this key is an array of string, one entry per widget component.
       * The component string is a JSON representation of the actual component data.
       */
      val components: List<HbxComponent> =
        widgetData
              ?.takeIf { it.containsKey("activity_widgets") }
              ?.getStringArray("activity_widgets")
            // We have a list of component strings (json). We want to parse that list into a list of HbxComponent!
              ?.map { Json.decodeFromString(it) } ?: listOf()

      val container: LinearLayoutCompat = view.findViewById(R.id.component_widget_list_container)!!

      val fragmentTransaction = childFragmentManager.beginTransaction()

      /**
       * The transactions returned for each added component fragment.
       */
      val backStack: ArrayList<FragmentTransaction> = arrayListOf()


      components.forEach { com ->
        com.mapToComponentFragmentClass()?.let {
          val fragmentBundle = Bundle()
          // This key must match the one ComponentFragmentBase.onCreate decodes.
          fragmentBundle.putString(
            "component",
            Json.encodeToString(com)
          )

          // All adds share one transaction, so widgets appear in the container in list order.
          val transaction = fragmentTransaction.add(
            container.id,
            it,
            fragmentBundle,
            com.identifier  // We set the tag of each loaded widget component fragment  to HbxComponent.identifier.
          )

          backStack.add(transaction)
        }
      }

      // Commits without throwing even when the state has already been saved, at the cost of
      // possibly losing this change.
      fragmentTransaction.commitAllowingStateLoss()
    }
  }

  override fun onResume() {
    super.onResume()

    view?.requestLayout()
  }

  override fun onDestroyView() {
    // Children are removed with the view so that a later view recreation with no saved state does
    // not add a second copy of each widget.
    val transaction = childFragmentManager.beginTransaction()
    childFragmentManager.fragments.forEach {
      transaction.remove(it)
    }

    transaction.commitAllowingStateLoss()
    super.onDestroyView()
  }
}
