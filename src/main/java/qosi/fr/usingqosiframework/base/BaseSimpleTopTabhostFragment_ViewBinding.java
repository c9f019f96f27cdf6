/*
 * Sets the fragment's tab host field from its inflated view and clears it on unbind; subclasses
 * bind further fields after calling this constructor.
 */
package qosi.fr.usingqosiframework.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentTabHost;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class BaseSimpleTopTabhostFragment_ViewBinding implements Unbinder {
  private BaseSimpleTopTabhostFragment target;

  public BaseSimpleTopTabhostFragment_ViewBinding(BaseSimpleTopTabhostFragment target, View source) {
    this.target = target;

    // Throws when the view holds no id_tabhost of type FragmentTabHost.
    target.fragmentTabHost = Utils.findRequiredViewAsType(source, R.id.id_tabhost, "field 'fragmentTabHost'", FragmentTabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSimpleTopTabhostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a second unbind throws.
    this.target = null;

    target.fragmentTabHost = null;
  }
}
