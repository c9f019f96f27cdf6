/*
 * Wires the results screen's tab strip and page container from an inflated view into a fragment's
 * fields, and clears them again on unbind. The binding keeps the fragment until unbind, which may
 * run only once.
 */
package qosi.fr.usingqosiframework.test.result;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import qosi.fr.usingqosiframework.R;

public class TestResultFragment_ViewBinding implements Unbinder {
  private TestResultFragment target;

  public TestResultFragment_ViewBinding(TestResultFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TestResultFragment target = this.target;
    // A second unbind fails here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;
  }
}
