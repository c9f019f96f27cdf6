/*
 * Connects ProfilNotConnectedFragment to its inflated view: it fills the pager, background, valid
 * button and shared-elements fields, and sends valid-button clicks, debounced, to onValidClick.
 * unbind clears all of these and may run only once.
 */
package qosi.fr.usingqosiframework.user.account.notconnected;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.AnimatedViewPager;

public class ProfilNotConnectedFragment_ViewBinding implements Unbinder {
  private ProfilNotConnectedFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View validBtnView;

  public ProfilNotConnectedFragment_ViewBinding(final ProfilNotConnectedFragment target,
      View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", AnimatedViewPager.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.id_profil_common_scrolling_background, "field 'background'", ImageView.class);
    // A single lookup serves both the mValidBtn field and the click handler, and the cast fails if
    // the view is not a Button.
    view = Utils.findRequiredView(source, R.id.id_profil_common_valid_tv, "field 'mValidBtn' and method 'onValidClick'");
    target.mValidBtn = Utils.castView(view, R.id.id_profil_common_valid_tv, "field 'mValidBtn'", Button.class);
    validBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidClick();
      }
    });
    // The same valid button is looked up again, so the list always holds exactly that one view.
    target.sharedElements = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.id_profil_common_valid_tv, "field 'sharedElements'"));
  }

  @Override
  public void unbind() {
    ProfilNotConnectedFragment target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.background = null;
    target.mValidBtn = null;
    target.sharedElements = null;

    validBtnView.setOnClickListener(null);
    validBtnView = null;
  }
}
