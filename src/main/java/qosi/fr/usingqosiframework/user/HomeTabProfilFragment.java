/*
 * Fills the inherited tab host with three text tabs: an account tab with the not-connected profile
 * screen, a fleet tab, and an about tab showing a web page. It also hides the soft keyboard each
 * time the selected tab changes.
 */
package qosi.fr.usingqosiframework.user;

import android.os.Bundle;
import android.widget.TabHost;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment;
import qosi.fr.usingqosiframework.ui.WebViewUniqueFragment;
import qosi.fr.usingqosiframework.user.account.notconnected.ProfilNotConnectedFragment;
import qosi.fr.usingqosiframework.user.fleet.ProfilFleetFragment;
import qosi.fr.usingqosiframework.util.DataUtil;
import qosi.fr.usingqosiframework.util.TabhostUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

public class HomeTabProfilFragment extends BaseSimpleTopTabhostFragment implements TabHost.OnTabChangeListener {

    @Override
    protected void initDatas() {
        // Set before the tabs are added, so every later tab change goes through onTabChanged.
        fragmentTabHost.setOnTabChangedListener(this);
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_profil_account", R.string.tab_title_account, ProfilNotConnectedFragment.class, null);
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_profil_fleet", R.string.tab_title_fleet, ProfilFleetFragment.class, null);
        Bundle about = new Bundle();
        // The locale's language is uppercased, for example "fr" becomes "FR", and put with
        // R.string.code into the page address that WebViewUniqueFragment receives as
        // extra_web_url.
        String lang = DataUtil.getCurrentLocale(getContext()).getLanguage();
        about.putString("extra_web_url", String.format("https://api.qualitymeter.example/about.php?theme=partner%s&lang=partner%s", getString(R.string.code), lang.toUpperCase()));
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_about", R.string.tab_title_about, WebViewUniqueFragment.class, about);
    }

    @Override
    public void onTabChanged(String tag) {
        // Hides a keyboard left open by a text field in the previous tab.
        UiUtil.hideKeyboard(getActivity());
    }
}
