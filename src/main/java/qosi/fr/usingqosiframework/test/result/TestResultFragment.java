/*
 * Shows a test cycle's result tabs inside a fragment. onCreate restores the cycle from saved
 * state, or else from the fragment arguments. onCreateView inflates the layout through a view
 * handler, binds the tab layout and pager, and links them through a pager adapter. Only the cycle
 * is saved across recreation; this fragment has no from-history flag.
 */
package qosi.fr.usingqosiframework.test.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.test.result.viewpager.SectionsPagerAdapter;

import melnenix.Database.room.Entities.QSCycle;

import timber.log.Timber;

public class TestResultFragment extends Fragment {

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.container)
    ViewPager mViewPager;

    QSCycle qsCycle;

    private View mView;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("extra_qscycle_bundle", qsCycle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("TestResultFragment");

        if (savedInstanceState != null) {
            // Saved state takes precedence over the arguments; if neither is present, qsCycle
            // stays null and the adapter receives null.
            qsCycle = (QSCycle) savedInstanceState.getSerializable("extra_qscycle_bundle");
        } else if (getArguments() != null) {
            qsCycle = (QSCycle) getArguments().getSerializable("extra_qscycle_bundle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TestResultViewHandler testResultViewHandler = new TestResultViewHandlerImpl();

        // The inflated view is cached in mView and reused on later onCreateView calls for the same
        // fragment instance, so inflation happens only once per instance.
        if (mView == null) {
            mView = testResultViewHandler.createView(getContext(), container);
        }

        ButterKnife.bind(this, mView);

        //Initialisation de Viewpagger et ViewPage pour la pagination d'écrans
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), qsCycle);
        // The adapter is built on the child fragment manager because its pages are fragments
        // nested inside this one.
        mViewPager.setAdapter(sectionsPagerAdapter);
        // These listeners keep the tabs and pager in step both ways, so a swipe changes the tab
        // and a tab tap changes the page.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        return mView;
    }
}
