/*
 * Fills the tab host with two web tabs, podium stats and a map, each passing its URL to
 * WebViewUniqueFragment under the "extra_web_url" key. A private helper also builds a JSON string
 * from the default locale and from device and location metrics taken from QSSystemMetricsManager.
 */
package qosi.fr.usingqosiframework.barometer;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment;
import qosi.fr.usingqosiframework.ui.WebViewUniqueFragment;
import qosi.fr.usingqosiframework.util.TabhostUtil;

import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;

public class HomeTabBarometerFragment extends BaseSimpleTopTabhostFragment {

    @Override
    protected void initDatas() {


        Bundle bundlePodium = new Bundle();
        bundlePodium.putString("extra_web_url", "http://stats.speedmeter.example/stats/");
        // Each tab needs its own spec tag; the tab host tells tabs apart by these strings.
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_barometer_podium",
                R.string.tab_title_podium, WebViewUniqueFragment.class, bundlePodium);


        Bundle bundleMap = new Bundle();
        String url = "http://city.speedmeter.example/?hash=YOUR_MAP_HASH";
        bundleMap.putString("extra_web_url", url);
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_barometer_map",
                R.string.tab_title_map, WebViewUniqueFragment.class, bundleMap);
    }

    /**
     * generate additional json params
     *
     * @return formatted jsonParam as a string
     */
    private String getExtraJsonParam() {
        try {
            // The manager is fetched with the framework's application context, not this
            // fragment's.
            QSSystemMetricsManager qsSystemMetricsManager = QSSystemMetricsManager.getInstance(QOSI.getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            // Stores the default locale's country, not its language, lowercased, so a "FR" country
            // gives "fr".
            jsonObject.put("lang", Locale.getDefault().getCountry().toLowerCase());
            jsonObject.put("idM", 2);
            jsonObject.put("ccg", qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimCountryIso());
            jsonObject.put("longitude", qsSystemMetricsManager.getQsgpsData().getLongitude());
            jsonObject.put("latitude", qsSystemMetricsManager.getQsgpsData().getLatitude());
            jsonObject.put("mMs", qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimOperator());
            jsonObject.put("mMn", qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerNetworkOperator());
            return jsonObject.toString();
        } catch (JSONException e) {
            Log.e("Barometer", "unable to generate json string :" + e.getMessage());
            return "";
        } catch (QSGenericException e) {
            Log.e("Barometer", "unable to generate json string :" + e.getMessage());
            return "";
        }
    }

}
