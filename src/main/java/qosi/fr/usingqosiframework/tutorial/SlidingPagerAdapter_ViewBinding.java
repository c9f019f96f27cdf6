/*
 * Binds a tutorial slide's image, title text and description into the adapter's fields, then
 * clears them on unbind. Because the fields live on the adapter, each new binding overwrites the
 * previous slide's views.
 */
package qosi.fr.usingqosiframework.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class SlidingPagerAdapter_ViewBinding implements Unbinder {
  private SlidingPagerAdapter target;

  /**
   * source is a single slide's view; all three ids must be in it or the lookup throws.
   */
  public SlidingPagerAdapter_ViewBinding(SlidingPagerAdapter target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.id_sliding_img_iv, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.id_sliding_img_tv, "field 'textView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.id_desc_textview, "field 'descTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SlidingPagerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.descTextView = null;
  }
}
