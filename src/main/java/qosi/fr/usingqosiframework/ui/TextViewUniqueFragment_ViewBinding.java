/*
 * Binds the fragment's one text view from its view into mTextview and clears it on unbind. The id
 * must exist and be a TextView, and unbinding twice throws an IllegalStateException.
 */
package qosi.fr.usingqosiframework.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class TextViewUniqueFragment_ViewBinding implements Unbinder {
  private TextViewUniqueFragment target;

  public TextViewUniqueFragment_ViewBinding(TextViewUniqueFragment target, View source) {
    this.target = target;

    target.mTextview = Utils.findRequiredViewAsType(source, R.id.id_textview, "field 'mTextview'", TextView.class);
  }

  @Override
  public void unbind() {
    TextViewUniqueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextview = null;
  }
}
