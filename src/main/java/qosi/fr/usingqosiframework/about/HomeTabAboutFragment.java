/*
 * Builds the about screen's three tabs: a web page, then terms and privacy text read from assets.
 * The ViewModel is scoped to this fragment, and all tabs are added inside its LiveData observer,
 * so they appear only once the asset strings have been set.
 */
package qosi.fr.usingqosiframework.about;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment;
import qosi.fr.usingqosiframework.ui.TextViewUniqueFragment;
import qosi.fr.usingqosiframework.ui.WebViewUniqueFragment;
import qosi.fr.usingqosiframework.util.DataUtil;
import qosi.fr.usingqosiframework.util.TabhostUtil;

public class HomeTabAboutFragment extends BaseSimpleTopTabhostFragment {
    /**
     * Filled by ButterKnife in the base class's onCreateView before initDatas is called.
     */
    @BindString(R.string.code)
    String code;

    @Override
    protected void initDatas() {
        // Scoping to this fragment keeps one ViewModel across configuration changes, so the assets
        // are read once.
        StringFromAssetsViewModel stringFromAssetsViewModel =
                ViewModelProviders.of(HomeTabAboutFragment.this).get(StringFromAssetsViewModel.class);
        stringFromAssetsViewModel.getStringsMutableLiveData(getContext())
                .observe(HomeTabAboutFragment.this, strings -> {
                    Bundle bundle = new Bundle();
                    // For a French locale the language "fr" becomes "FR" in the URL below.
                    String lang = DataUtil.getCurrentLocale(getContext()).getLanguage();
                    // Both placeholders are filled: the bound code resource, then the uppercased
                    // language.
                    String url = String.format("https://api.speedmeter.example/about.php?theme=partner%s&lang=partner%s", code, lang.toUpperCase());
                    bundle.putString("extra_web_url", url);
                    TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_about",
                            R.string.about_tab_about, WebViewUniqueFragment.class, bundle);

                    Bundle bundle1 = new Bundle();
                    // Index 0 is terms and index 1 is the privacy policy, matching the order
                    // loadAssets adds them.
                    bundle1.putString("extra_text", stringFromAssetsViewModel.getString(0));
                    TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_about_terms_conditions",
                            R.string.tab_title_terms_and_conditions, TextViewUniqueFragment.class, bundle1);

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("extra_text", stringFromAssetsViewModel.getString(1));
                    TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_about_privacy_policy",
                            R.string.tab_title_privacy_policy, TextViewUniqueFragment.class, bundle2);
                });
    }


}
