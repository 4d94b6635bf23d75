/*
 * Handles toolbar clicks by kind. Kind 0 opens the date selector dialog, and kind 1 opens the
 * channel selector dialog for the fragment's mode. Any other kind shows a popup menu of order
 * options built from the fragment's order selector model, with the current choice checked.
 */
package app.ui.actions

import android.view.View
import androidx.appcompat.widget.PopupMenu
import fi.lanrovia.hbx.api.client.ui.ChannelSelectorFragment
import fi.lanrovia.hbx.api.client.ui.DateSelectorFragment
import fi.lanrovia.hbx.api.client.ui.epg.ChannelToolBarFragment

class ChannelToolBarClickListener(
    private val kind: Int,
    val fragment: ChannelToolBarFragment,
): View.OnClickListener
{
    override fun onClick(view: View)
    {
        when (kind)
        {
            0 ->
            {
                val dialog = DateSelectorFragment()
                dialog.show(fragment.parentFragmentManager, dialog.tag)
            }
            1 ->
            {
                val dialog = ChannelSelectorFragment(fragment.mode)
                dialog.show(fragment.parentFragmentManager, dialog.tag)
            }
            else ->
            {
                val orderTerm = fragment.orderSelectorModel.selectedOrderTermStateFlow.value
                val options = fragment.orderSelectorModel.orderOptions
                // The current term is matched by identity (===), so an equal but distinct object
                // is not found; with no selection the index stays null and no item is checked.
                val orderIndex = orderTerm?.let {
                    options.indexOfFirst { ot -> ot.first === orderTerm }
                }
                val orderDropdownButton = fragment.orderDropdownButton
                if (orderDropdownButton != null)
                {
                    val popupMenu = PopupMenu(fragment.requireContext(), orderDropdownButton)
                    // Each menu item id equals its option index, which the click listener uses to
                    // look the chosen option back up.
                    options.forEachIndexed { index, orderOption ->
                        popupMenu.menu.add(1, index, index, orderOption.second)
                    }
                    // Group 1 is made exclusive, so checking one item unchecks the others.
                    popupMenu.menu.setGroupCheckable(1, true, true)
                    orderIndex?.let {
                        popupMenu.menu.getItem(it).isChecked = true
                    }
                    // The chosen option becomes the selected order; the popup is dismissed after
                    // any choice, and the click is always reported as handled.
                    popupMenu.setOnMenuItemClickListener { item ->
                        fragment.orderSelectorModel.setSelectedOrder(options[item.itemId].first)
                        popupMenu.dismiss()
                        true
                    }
                    popupMenu.show()
                }
            }
        }
    }
}
