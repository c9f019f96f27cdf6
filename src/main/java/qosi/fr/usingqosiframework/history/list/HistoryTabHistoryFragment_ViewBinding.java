/*
 * Binds the history screen's list, two progress bars, empty label and five sort buttons to the
 * fragment's fields, and routes clicks on those buttons to onHistoryRadioBtnClick. The constructor
 * fills the fields and keeps in sortButtonViews each button it gave a listener. unbind nulls the
 * fields and uses that array to take the listeners off again. SORT_BUTTONS is in the same order as
 * radioButtonArrayList: date, score, dl, ul, techno.
 */
package qosi.fr.usingqosiframework.history.list;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class HistoryTabHistoryFragment_ViewBinding implements Unbinder {
  private static final int[] SORT_BUTTONS = {R.id.id_history_btn_date, R.id.id_history_btn_score,
      R.id.id_history_btn_dl, R.id.id_history_btn_ul, R.id.id_history_btn_techno};

  private HistoryTabHistoryFragment target;

  /**
   * Indexed like SORT_BUTTONS. A slot stays null when the layout has no view with that id, and
   * unbind then skips it.
   */
  private final View[] sortButtonViews = new View[SORT_BUTTONS.length];

  public HistoryTabHistoryFragment_ViewBinding(final HistoryTabHistoryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler_history, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progressbar_history, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarScrollDown = Utils.findRequiredViewAsType(source, R.id.id_progressbar_scroll, "field 'mProgressBarScrollDown'", ProgressBar.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.id_empty_history, "field 'mEmptyTv'", TextView.class);
    // @Optional clicks: a layout without a button simply has no listener for it
    for (int i = 0; i < SORT_BUTTONS.length; i++) {
      View view = source.findViewById(SORT_BUTTONS[i]);
      if (view != null) {
        sortButtonViews[i] = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // triggers the sort handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onHistoryRadioBtnClick(p0);
          }
        });
      }
    }
    // These lookups are required, unlike the click loop. A layout missing any of the five buttons
    // throws here even though the loop tolerated it, so every layout bound this way must contain
    // all five.
    target.radioButtonArrayList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.id_history_btn_date, "field 'radioButtonArrayList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.id_history_btn_score, "field 'radioButtonArrayList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.id_history_btn_dl, "field 'radioButtonArrayList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.id_history_btn_ul, "field 'radioButtonArrayList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.id_history_btn_techno, "field 'radioButtonArrayList'", Button.class));
  }

  @Override
  public void unbind() {
    HistoryTabHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mProgressBarScrollDown = null;
    target.mEmptyTv = null;
    target.radioButtonArrayList = null;

    // Only slots that received a listener are touched. Removing the listener stops a button from
    // keeping the fragment reachable through it.
    for (int i = 0; i < sortButtonViews.length; i++) {
      if (sortButtonViews[i] != null) {
        sortButtonViews[i].setOnClickListener(null);
        sortButtonViews[i] = null;
      }
    }
  }
}
