/*
 * Base for the two auth pages, whose caption is either folded (vertical, small, white, against one
 * edge) or unfolded (horizontal, large, near the top). A click on the root unfolds it with an
 * animated transition and calls the callback's show, so the adapter moves to this page and folds
 * the other. The lock flag stops a second unfold until foldCaption clears it. Subclasses supply
 * fold, clearFocus and the status line, bind their views and store the Unbinder; the page also
 * listens on EventBus between onStart and onStop.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.viewpager;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

import org.greenrobot.eventbus.EventBus;

import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.bus.HideKeyboardEvent;
import qosi.fr.usingqosiframework.ui.animation.Rotate;
import qosi.fr.usingqosiframework.ui.animation.TextSizeTransition;
import qosi.fr.usingqosiframework.ui.component.VerticalTextView;

public abstract class ProfilBaseAuthFragment extends Fragment {
    /**
     * Filled by the view binding and set to null again by unbind.
     */
    @BindView(R.id.caption)
    protected VerticalTextView caption;
    @BindView(R.id.root)
    protected ViewGroup parent;
    /**
     * Read from resources by the view binding; unbind leaves them in place.
     */
    @BindString(R.string.error_label_firstname) protected String mErrFirstnameStr;
    @BindString(R.string.error_label_lastname) protected String mErrLastnameStr;
    @BindString(R.string.error_label_email) protected String mErrEmailStr;
    @BindString(R.string.error_label_password) protected String mErrPasswordStr;
    @BindString(R.string.error_label_confirm_password) protected String mErrConfirmPasswordStr;

    /**
     * Set by the adapter in getItem; unfold calls it without a null check, so it must be set
     * before the first click.
     */
    protected Callback callback;
    /**
     * lock is true while the caption is unfolded.
     */
    protected boolean lock, color;
    /** Set by the page when it binds its views; they are unbound with the view. */
    protected Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the same instance across configuration changes, so callback and lock survive the
        // activity's recreation.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against pages that never bound views and against a second unbind, which would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** The page hears the shared "valid" button (ProfilAskForValidFormEvent) while it is started. */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @OnClick(R.id.root)
    public void unfold() {
        if (lock) return;
        // Switches to horizontal text and asks for a new layout before the posted transition
        // captures the start state.
        caption.setVerticalText(false);
        caption.requestLayout();
        // Rotation from 90 to 0 degrees, bounds and text size all run together over 200 ms.
        final TransitionSet trans = new TransitionSet();
        final Rotate r = new Rotate();
        r.setStartAngle(90f);
        r.setEndAngle(0f);
        r.addTarget(caption);
        trans.setDuration(200);
        trans.addTransition(new ChangeBounds());
        trans.addTransition(r);
        final TextSizeTransition size = new TextSizeTransition();
        size.addTarget(caption);
        trans.addTransition(size);
        trans.setOrdering(TransitionSet.ORDERING_TOGETHER);
        // beginDelayedTransition records the current state, so every change after it inside the
        // runnable is animated.
        caption.post(() -> {
            TransitionManager.beginDelayedTransition(parent, trans);
            caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.unfolded_size));
            // Keeps main_color if the caption already has it; any other colour becomes white.
            caption.setTextColor(caption.getCurrentTextColor() ==
                    ContextCompat.getColor(getContext(), R.color.main_color) ?
                    ContextCompat.getColor(getContext(), R.color.main_color) :
                    Color.WHITE);

            caption.setTranslationX(0);
            ConstraintLayout.LayoutParams params = getParams();
            // Constraining both sides to the parent centres the caption; a bias of 0.04 puts it
            // near the top.
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.verticalBias = 0.04f;
            caption.setLayoutParams(params);
        });
        // show runs before lock is set and folds the other page, which clears that page's lock.
        callback.show(this);
        lock = true;
        EventBus.getDefault().post(new HideKeyboardEvent());
    }

    protected ConstraintLayout.LayoutParams getParams() {
        // Throws ClassCastException unless the caption sits in a ConstraintLayout.
        return ConstraintLayout.LayoutParams.class.cast(caption.getLayoutParams());
    }

    public abstract void fold();

    /** Folds the caption back to vertical text against the right or the left edge. */
    protected void foldCaption(boolean toRight) {
        // Clearing the lock lets the next click unfold the page again.
        lock = false;
        caption.setVerticalText(true);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.folded_size));
        caption.setTextColor(Color.WHITE);
        ConstraintLayout.LayoutParams params = getParams();
        // Only one side is constrained to the parent: the right edge when toRight is true, the
        // left edge otherwise.
        params.leftToLeft = toRight ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = toRight ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;
        params.verticalBias = 0.5f;
        caption.setLayoutParams(params);
        clearFocus();
    }

    /** The page's status line, null once its views are unbound. */
    protected abstract TextView statusLine();

    /** Shows a form's answer from the backend on the status line: success with the email, or the error. */
    protected IApiCompletionHandler<Object> statusHandler(int successRes, int errorRes, String email) {
        return new IApiCompletionHandler<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The answer can arrive after the views are unbound; statusLine is then null and
                // the text is dropped.
                if (statusLine() != null) statusLine().setText(getString(successRes, email));
            }

            @Override
            public void onError(QSApiError error, String message, Object data) {
                if (statusLine() != null) statusLine().setText(getString(errorRes, message));
            }
        };
    }

    public abstract void clearFocus();

    /**
     * Package-private; the pager adapter implements it.
     */
    interface Callback {
        void show(ProfilBaseAuthFragment fragment);
    }
}
