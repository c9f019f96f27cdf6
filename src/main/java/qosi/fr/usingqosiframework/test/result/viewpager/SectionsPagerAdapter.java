/*
 * Gives the result screen's pager its pages and labels the caller's tab layout to match. TITLES
 * sets both the page count and the tab order, and getItem builds each page's fragment for the same
 * cycle. setmTabLayout must be called before getModifiedTabLayout.
 */
package qosi.fr.usingqosiframework.test.result.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import melnenix.Database.room.Entities.QSCycle;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.test.result.detail.TestTabDetailFragment;
import qosi.fr.usingqosiframework.test.result.explaination.TestTabExplanationFragment;
import qosi.fr.usingqosiframework.test.result.level.TestTabLevelFragment;
import qosi.fr.usingqosiframework.test.result.map.TestTabMapFragment;
import qosi.fr.usingqosiframework.test.result.result.TestTabResultFragment;

/**
 * The result screen's tabs for one cycle (null: the last stored cycle): result, explanation,
 * detail, level and map. The tab layout it is given gets one tab per page.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match the switch in getItem: adding a title adds a page, and any position
     * past 3 gets the map fragment.
     */
    private static final int[] TITLES = {R.string.tab_title_result, R.string.tab_title_explanation,
            R.string.tab_title_detail, R.string.tab_title_level, R.string.tab_title_map};

    private final QSCycle qsCycle;
    private TabLayout mTabLayout;
    private boolean fromHistory = false;

    /**
     * qsCycle may be null; it is passed unchanged to every page fragment.
     */
    public SectionsPagerAdapter(FragmentManager fm, QSCycle qsCycle) {
        super(fm);
        this.qsCycle = qsCycle;
    }

    public void setmTabLayout(TabLayout tabLayout) {
        this.mTabLayout = tabLayout;
    }

    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    /** The tab layout with one tab per page, titled. */
    public TabLayout getModifiedTabLayout() {
        // Existing tabs are removed first, so calling this again gives five tabs, not ten.
        mTabLayout.removeAllTabs();
        for (int title : TITLES) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        return mTabLayout;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TestTabResultFragment.newInstance(qsCycle);
            case 1:
                return TestTabExplanationFragment.newInstance(qsCycle);
            case 2:
                return TestTabDetailFragment.newInstance(qsCycle);
            case 3:
                return TestTabLevelFragment.newInstance(qsCycle);
            // Default covers position 4, the last page; getCount keeps the pager from asking
            // beyond it.
            default:
                return TestTabMapFragment.newInstance(qsCycle);
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
