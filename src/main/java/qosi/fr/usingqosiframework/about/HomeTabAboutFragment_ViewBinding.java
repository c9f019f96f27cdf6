/*
 * Binds the about tab: the parent binding finds the tab host first, then a string resource is
 * copied into the fragment's code field.
 */
package qosi.fr.usingqosiframework.about;

import android.content.res.Resources;
import android.view.View;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment_ViewBinding;

public class HomeTabAboutFragment_ViewBinding extends BaseSimpleTopTabhostFragment_ViewBinding {

  public HomeTabAboutFragment_ViewBinding(HomeTabAboutFragment target, View source) {
    super(target, source);

    // Resources are read through the source view's context.
    Resources res = source.getContext().getResources();
    target.code = res.getString(R.string.code);
  }
}
