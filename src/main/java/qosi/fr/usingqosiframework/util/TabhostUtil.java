/*
 * Adds tabs to a FragmentTabHost with custom indicator views: icon only, text only, or text with
 * an icon. Each public method creates a TabSpec under the given tag, sets an indicator inflated by
 * its private helper and registers classToLaunch with bundle as the fragment the host shows for
 * that tab. Tabs appear in the order these methods are called.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTabHost;

import qosi.fr.usingqosiframework.R;

public class TabhostUtil {

    public static void setNewIconTab(Context context, FragmentTabHost mTabHost, String tag,
            int iconRef, Class<?> classToLaunch, Bundle bundle) {
        // The tag identifies the tab, and FragmentTabHost also uses it as the tag of the fragment
        // it adds.
        TabHost.TabSpec specs = mTabHost.newTabSpec(tag);
        specs.setIndicator(getIconTabIndicator(context, mTabHost, iconRef));
        // The host creates the fragment from classToLaunch, with bundle as its arguments, when it
        // first needs that tab's content.
        mTabHost.addTab(specs, classToLaunch, bundle);
    }

    private static View getIconTabIndicator(Context context, TabHost mTabHost, int icon) {
        // Inflates with the tab host's context, so its theme styles the indicator, while the
        // drawable below is resolved through the passed context.
        LayoutInflater layoutInflater = LayoutInflater.from(mTabHost.getContext());
        // No parent is given, so layout attributes on the layout's root are not applied; the tab
        // widget supplies its own.
        View v = layoutInflater.inflate(R.layout.tabhost_home_tab_img_layout, null);
        AppCompatImageView imageView = v.findViewById(R.id.tabhost_home_tab_img_iv);
        imageView.setImageDrawable(UiUtil.getDrawable(context, icon));
        return v;
    }

    public static void setNewTextTab(Context context, FragmentTabHost mTabHost, String tag, int text,
            Class<?> classToLaunch, Bundle bundle) {
        TabHost.TabSpec specs = mTabHost.newTabSpec(tag);
        specs.setIndicator(gettextTabIndicator(context, mTabHost, text));
        mTabHost.addTab(specs, classToLaunch, bundle);
    }

    private static View gettextTabIndicator(Context context, TabHost mTabHost, int text) {
        LayoutInflater layoutInflater = LayoutInflater.from(mTabHost.getContext());
        View v = layoutInflater.inflate(R.layout.tabhost_home_tab_text_layout, null);
        AppCompatTextView textView = v.findViewById(R.id.tabhost_home_tab_text_tv);
        // text and icon are resource ids that are resolved here, not literal values.
        textView.setText(context.getResources().getString(text));
        return v;
    }

    public static void setNewTextImgTab(Context context, FragmentTabHost mTabHost, String tag,
            int text, int icon, Class<?> classToLaunch, Bundle bundle) {
        TabHost.TabSpec specs = mTabHost.newTabSpec(tag);
        specs.setIndicator(getTextImgTabIndicator(context, mTabHost, text, icon));
        mTabHost.addTab(specs, classToLaunch, bundle);
    }

    private static View getTextImgTabIndicator(Context context, TabHost mTabHost, int text,
            int icon) {
        LayoutInflater layoutInflater = LayoutInflater.from(mTabHost.getContext());
        View v = layoutInflater.inflate(R.layout.tabhost_tab_img_text_layout, null);
        AppCompatTextView appCompatTextView = v.findViewById(R.id.tabhost_tab_img_text_tv);
        appCompatTextView.setText(context.getResources().getString(text));
        AppCompatImageView imageView = v.findViewById(R.id.tabhost_tab_img_text_iv);
        imageView.setImageDrawable(UiUtil.getDrawable(context, icon));
        return v;
    }
}
