/*
 * Shows a test cycle's results in a tab strip with a swipeable pager. onCreate sets up the toolbar
 * and binds the views. It restores the cycle and a from-history flag from saved state, or else
 * from the launching intent, and passes both to a pager adapter that also configures the tab
 * layout. The cycle and the flag go through onSaveInstanceState under the same keys that onCreate
 * reads. When the autokill preference is on, the whole task stack is finished after a configurable
 * delay.
 */
package qosi.fr.usingqosiframework.test.result;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.test.result.viewpager.SectionsPagerAdapter;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.Utils.MyUtils;

import timber.log.Timber;

public class FinistereTestResultActivity extends AppCompatActivity {

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.container)
    ViewPager mViewPager;
    QSCycle qsCycle;
    boolean isFromHistory = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("extra_qscycle_bundle", qsCycle);
        outState.putBoolean("extra_from_history_bundle", isFromHistory);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result_finistere);
        // The toolbar sits inside an included layout, so it is found in two steps: first the
        // include container, then the toolbar inside it.
        setSupportActionBar((Toolbar) findViewById(R.id.activity_test_results_toolbar)
                .findViewById(R.id.inc_toolbar_with_center_logo_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ButterKnife.bind(this);

        // Saved state takes precedence over the intent, so a recreated activity keeps its cycle;
        // if neither source is present, qsCycle stays null and is passed on as null.
        if (savedInstanceState != null) {
            qsCycle = (QSCycle) savedInstanceState.getSerializable("extra_qscycle_bundle");
            isFromHistory = savedInstanceState.getBoolean("extra_from_history_bundle");
        } else if (getIntent() != null) {
            qsCycle = (QSCycle) getIntent().getSerializableExtra("extra_qscycle_bundle");
            isFromHistory = getIntent().getBooleanExtra("extra_from_history_bundle", false);
        }

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), qsCycle);
        sectionsPagerAdapter.setmTabLayout(tabLayout);
        sectionsPagerAdapter.setFromHistory(isFromHistory);
        // The adapter returns the tab layout it configured, and the field is replaced with it
        // before any listeners are attached.
        tabLayout = sectionsPagerAdapter.getModifiedTabLayout();
        mViewPager.setAdapter(sectionsPagerAdapter);
        // These two listeners keep the views in step both ways: swiping selects the matching tab,
        // and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        if ((boolean) MyUtils.getPreference(this, "autokill", false)) {
            killApp();
        }
    }

    private void killApp() {
        Handler handler = new Handler();
        Timber.d("%s is ON", "autokill");
        long delay = (long)MyUtils.getPreference(this, "autokill_delay", -1l);
        Timber.d("%s is set to %s", "autokill_delay", delay);
        // The default of -1 means no delay is set and posts with zero delay, which finishes the
        // task on the next main-loop pass; a stored 3000 finishes it about three seconds later.
        if(delay == -1) handler.postDelayed(this::finishAffinity,0);
        else handler.postDelayed(this::finishAffinity,delay);
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
    }
}
