/*
 * Builds three map tabs (around me, my city and my region), each a WebViewUniqueFragment that gets
 * its page URL under extra_web_url. initDatas picks where the map parameters come from. They are
 * either location and network values placed directly in the arguments, or a QSCycle whose results
 * are loaded through QSResultsViewModel and read when the LiveData emits. Both paths fill the
 * shared latitude, longitude, operator, network and fromTest fields and then call initTabs, which
 * formats the URLs from them.
 */
package qosi.fr.usingqosiframework.test.result.map;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment;
import qosi.fr.usingqosiframework.ui.WebViewUniqueFragment;
import qosi.fr.usingqosiframework.util.TabhostUtil;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.QOSI;
import melnenix.TestModule.Model.QSNetworkFamily;

public class TestResultMapFragment extends BaseSimpleTopTabhostFragment {


    private QSResultsViewModel qsResultsViewModel;
    private QSCycle mQsCycle;
    private double latitudeParam;
    private double longitudeParam;
    /**
     * Filled only on the cycle path and read only when fromTest is true, so on the argument path
     * it stays 0 and is never used.
     */
    private int score;
    private String networkParam;
    private String mccmncParam;
    /**
     * Set by initDatas rather than copied from the argument of the same name. Any stored cycle
     * sends initDatas down the cycle path, which sets this to true even when newInstance was given
     * false.
     */
    private boolean fromTest;

    public TestResultMapFragment() {
        // Required empty public constructor
    }

    /**
     * The cycle goes into the bundle only when non-null, so a null cycle leaves no key for
     * initDatas to find with containsKey. fromTest is always written.
     */
    public static TestResultMapFragment newInstance(QSCycle qsCycle, boolean fromTest) {
        TestResultMapFragment fragment = new TestResultMapFragment();
        Bundle bundle = new Bundle();
        if (qsCycle != null)
            bundle.putSerializable("extra_qscycle_bundle", qsCycle);
        bundle.putBoolean("fromTest", fromTest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDatas() {

        // Only a non-null bundle with fromTest false and no cycle takes this branch. It reads latitude,
        // longitude, network and operator, which newInstance never writes. Missing doubles read as
        // 0.0 and missing strings as null, and String.format then prints null as "null".
        if (getArguments()!=null && !getArguments().getBoolean("fromTest")
                && !getArguments().containsKey("extra_qscycle_bundle")) {
            fromTest=false;
            latitudeParam =getArguments().getDouble("latitude");
            longitudeParam=getArguments().getDouble("longitude");
            networkParam   =getArguments().getString("network");
            mccmncParam    =getArguments().getString("operator");

            initTabs();
        } else {
            // Reached when fromTest is true or a cycle was stored. The view model is scoped to
            // this fragment through ViewModelProviders, so it outlives configuration changes and
            // is fetched only while the field is still null.
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
            if (qsResultsViewModel == null) {
                qsResultsViewModel = ViewModelProviders.of(this).get(QSResultsViewModel.class);
            }

            // The observer runs on each emission, and only while this fragment is at least
            // started. The emitted list is ignored, and all values are read back through the view
            // model's getters.
            qsResultsViewModel.getResults(mQsCycle).observe(this, list -> {
                latitudeParam = qsResultsViewModel.getLatitude();
                longitudeParam = qsResultsViewModel.getLongitude();
                score=qsResultsViewModel.getScore().getValue();
                mccmncParam = qsResultsViewModel.getCycle().getMccmnc();
                // The cycle's family value is turned into a string through QSNetworkFamily for the
                // network query parameter.
                networkParam = QSNetworkFamily.getStringFromFamily(qsResultsViewModel.getCycle().getFamily());
                fromTest=true;

                initTabs();
            });
        }
    }

    /**
     * Each tab gets its own Bundle holding one extra_web_url entry, and TabhostUtil adds it under
     * a distinct tag and title string, in the order around me, city, region.
     */
    protected void initTabs() {

        Bundle bundle1 = new Bundle();
        // The auth token is appended to every map URL only when connected to the app
        String suffixUrl = "";
        if (QOSI.isConnectedToApp())
            suffixUrl = "&token="+QOSI.getAuthToken();
        if(fromTest){
            // Only the around-me URL of a test carries markerPerf, the score as %d.
            // Double.toString gives values such as "48.8566".
            String url1 = String.format("%smarkers?latitude=%s&partner=inc&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=city&markerPerf=%d&apps=1%s", "https://maps.example/", Double.toString(latitudeParam), Double.toString(longitudeParam), mccmncParam, networkParam, score,suffixUrl);
            bundle1.putString("extra_web_url", url1);

        }else {

            String url1 = String.format("%smarkers?latitude=%s&partner=inc&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=city&apps=1%s", "https://maps.example/", Double.toString(latitudeParam), Double.toString(longitudeParam), mccmncParam, networkParam,suffixUrl);
            bundle1.putString("extra_web_url", url1);
        }
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_map_around_me", R.string.tab_title_around_me, WebViewUniqueFragment.class, bundle1);

        Bundle bundle2 = new Bundle();
        if(fromTest) {

            // The city and region tabs use the cities endpoint with country=fr fixed in the format
            // string, while the around-me tab uses the markers endpoint.
            String url1 = String.format("https://maps.example/cities?partner=inc&country=fr&latitude=%s&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=city&apps=1%s", Double.toString(latitudeParam), Double.toString(longitudeParam), mccmncParam, networkParam,suffixUrl);
            bundle2.putString("extra_web_url", url1);
        }else {
            String url1 = String.format("https://maps.example/cities?partner=inc&country=fr&latitude=%s&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=city&apps=1%s", Double.toString(latitudeParam), Double.toString(longitudeParam), mccmncParam, networkParam,suffixUrl);
            bundle2.putString("extra_web_url", url1);
        }
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_map_my_city", R.string.tab_title_city, WebViewUniqueFragment.class, bundle2);

        Bundle bundle3 = new Bundle();
        if(fromTest) {

            // The same URL as the city tab except for zoomLevel=area.
            String url1 = String.format("https://maps.example/cities?partner=inc&country=fr&latitude=%s&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=area&apps=1%s", Double.toString(latitudeParam), Double.toString(longitudeParam), mccmncParam, networkParam,suffixUrl);
            bundle3.putString("extra_web_url", url1);
        }else {

            String url1 = String.format("https://maps.example/cities?partner=inc&country=fr&latitude=%s&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=area&apps=1%s", Double.toString(latitudeParam), Double.toString(longitudeParam), mccmncParam, networkParam,suffixUrl);
            bundle3.putString("extra_web_url", url1);
        }
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_map_my_region", R.string.tab_title_region, WebViewUniqueFragment.class, bundle3);

    }

}
