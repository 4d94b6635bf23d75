package app.ui.actions

import com.google.android.material.tabs.TabLayoutMediator
import fi.lanrovia.hbx.api.client.ui.epg.CatchupFragment

class TabLayoutMediatorProvider(
    private val fragment: CatchupFragment
) : () -> TabLayoutMediator
{
    override fun invoke(): TabLayoutMediator
    {
        // Links the fragment's tab layout to its view pager. The mediator is returned without
        // being attached here.
        // Each tab takes its title from the pager adapter; a missing adapter leaves the tab with
        // null text.
        return TabLayoutMediator(fragment.mTabLayout, fragment.mViewPager) { tab, position ->
            tab.setText(fragment.pagerAdapter?.getPageTitle(position))
        }
    }
}
