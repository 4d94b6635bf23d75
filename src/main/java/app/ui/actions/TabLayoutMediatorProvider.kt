package app.ui.actions

import androidx.constraintlayout.core.state.d_2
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
        return TabLayoutMediator(fragment.mTabLayout, fragment.mViewPager, d_2(fragment, 24))
    }
}
