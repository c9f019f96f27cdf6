/*
 * Puts the result screen's TabLayout and ViewPager into the activity's tabLayout and mViewPager
 * fields, and unbind sets both back to null. Either lookup throws if its id is absent or holds
 * another view type.
 */
package qosi.fr.usingqosiframework.test.result;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import qosi.fr.usingqosiframework.R;

public class TestResultActivity_ViewBinding implements Unbinder {
  private TestResultActivity target;

  public TestResultActivity_ViewBinding(TestResultActivity target) {
    // Searches the whole window, so the tabs and container views must already be in the content
    // view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TestResultActivity_ViewBinding(TestResultActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TestResultActivity target = this.target;
    // The first unbind clears target, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;
  }
}
