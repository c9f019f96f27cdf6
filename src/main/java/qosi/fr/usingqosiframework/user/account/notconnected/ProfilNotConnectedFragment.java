/*
 * Shows the account screen for a user who is not signed in: a pager of auth pages over a scrolling
 * background image. Glide loads the image; once it is set, the view is shifted, played through a
 * short zoom-out, and the pager gets its adapter then, and only once. The valid button posts a
 * ProfilAskForValidFormEvent on the default EventBus, carrying which form page is showing.
 */
package qosi.fr.usingqosiframework.user.account.notconnected;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.bus.ProfilAskForValidFormEvent;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.AnimatedViewPager;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.ProfilAuthPagerAdapter;
import qosi.fr.usingqosiframework.util.GlideApp;

public class ProfilNotConnectedFragment extends Fragment {



    /**
     * Has no adapter until the background image finishes loading.
     */
    @BindView(R.id.pager)
    AnimatedViewPager pager;

    @BindView(R.id.id_profil_common_scrolling_background)
    ImageView background;

    @BindView(R.id.id_profil_common_valid_tv)
    Button mValidBtn;

    /**
     * Holds only the valid button and is passed to the pager adapter.
     */
    @BindViews({R.id.id_profil_common_valid_tv})
    List<View> sharedElements;

    public ProfilNotConnectedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profil_tab_account, container, false);
        ButterKnife.bind(this, v);

        // Runs after binding, because initData uses the bound background and pager.
        initData();
        return v;
    }

    private void initData() {
        int[] screenSize = screenSize();
        // The request is twice the screen width and equal to its height, so a 1080x1920 screen
        // asks for 2160x1920.
        GlideApp.with(this)
                .load(R.drawable.busy)
                .override(screenSize[0] * 2, screenSize[1])
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(new ImageViewTarget<Drawable>(background) {
                    @Override
                    protected void setResource(Drawable resource) {
                        // Overriding setResource means this code, not the default target, places
                        // the drawable and starts the animation.
                        ProfilNotConnectedFragment.this.background.setImageDrawable(resource);
                        // Posting waits for the next layout pass, so getWidth returns the measured
                        // width instead of 0.
                        ProfilNotConnectedFragment.this.background.post(() -> {
                            // A negative scroll moves the content right; a 1080-pixel-wide view is
                            // scrolled to -540.
                            ProfilNotConnectedFragment.this.background.scrollTo(-ProfilNotConnectedFragment.this.background.getWidth() / 2, 0);
                            // Both axes animate from 4x back to the scale read before the
                            // animation, over 200 ms.
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ProfilNotConnectedFragment.this.background, View.SCALE_X, 4f, ProfilNotConnectedFragment.this.background.getScaleX());
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ProfilNotConnectedFragment.this.background, View.SCALE_Y, 4f, ProfilNotConnectedFragment.this.background.getScaleY());
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(scaleX, scaleY);
                            animatorSet.setDuration(200);
                            animatorSet.start();
                            // The adapter is created inside the image callback, once, so until the
                            // image loads the pager has no adapter and getCurrentItem() returns 0.
                            if (ProfilNotConnectedFragment.this.pager.getAdapter() != null) return;
                            // The child fragment manager makes the auth pages children of this
                            // fragment; the adapter also gets the pager, the background and the
                            // shared views.
                            ProfilAuthPagerAdapter adapter = new ProfilAuthPagerAdapter(ProfilNotConnectedFragment.this.getChildFragmentManager(), ProfilNotConnectedFragment.this.pager, ProfilNotConnectedFragment.this.background, ProfilNotConnectedFragment.this.sharedElements);
                            ProfilNotConnectedFragment.this.pager.setAdapter(adapter);
                        });
                    }
                });

    }

    /**
     * Returns {width, height} of the default display in pixels and needs the fragment to be
     * attached to an activity.
     */
    private int[] screenSize() {
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        return new int[]{screenWidth, screenHeight};
    }

    @OnClick(R.id.id_profil_common_valid_tv)
    public void onValidClick() {
        // The first page sends 0 and every other page sends 1, so both the second and a third page
        // send 1.
        if (pager.getCurrentItem() == 0)
            EventBus.getDefault().post(new ProfilAskForValidFormEvent(0));
        else
            EventBus.getDefault().post(new ProfilAskForValidFormEvent(1));
    }
}
