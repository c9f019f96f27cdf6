/*
 * Binds GAboutFragment's text view: the constructor finds it in the inflated view and assigns the
 * field, and unbind clears both that field and the stored target.
 */
package qosi.fr.usingqosiframework.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class GAboutFragment_ViewBinding implements Unbinder {
  private GAboutFragment target;

  public GAboutFragment_ViewBinding(GAboutFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView; the quoted field name appears in
    // that error.
    target.tutorialTextTv = Utils.findRequiredViewAsType(source, R.id.id_tutorial_text_textview, "field 'tutorialTextTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GAboutFragment target = this.target;
    // A second unbind throws, because the line below nulls target after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorialTextTv = null;
  }
}
