/*
 * Serves two auth pages to the pager and acts as their callback. Position 1 gets a signup page and
 * any other position gets a login page; each page is created once and cached. When a page unfolds
 * it calls show, which scrolls the pager to that page, slides the shared views and the background
 * image sideways, and folds the other page. Each page is narrower than the pager, so a strip of
 * the neighbouring page's folded label stays visible.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.viewpager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;
import java.util.Objects;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.user.account.notconnected.login.ProfilLogInFragment;
import qosi.fr.usingqosiframework.user.account.notconnected.signup.ProfilSignUpFragment;

public class ProfilAuthPagerAdapter extends FragmentStatePagerAdapter
        implements ProfilBaseAuthFragment.Callback {

    /**
     * Pages keyed by position, filled lazily by getItem; show uses it to turn a page back into its
     * position.
     */
    private final SparseArray<ProfilBaseAuthFragment> authArray;
    private final AnimatedViewPager pager;
    private final ImageView authBackground;
    private final List<View> sharedElements;
    /**
     * Not final because getPageWidth recomputes it once the pager has been measured.
     */
    private float factor;
    /**
     * Pixel width that each page leaves free for the folded neighbour's label.
     */
    private final float offsetX;

    public ProfilAuthPagerAdapter(FragmentManager fm, AnimatedViewPager pager,
                                  ImageView authBackground, List<View> sharedElements) {
        super(fm);
        this.authBackground = authBackground;
        this.pager = pager;
        // Sized from getCount, so it has room for the two pages.
        authArray = new SparseArray<>(getCount());
        this.sharedElements = sharedElements;
        this.pager.setDuration(200);
        offsetX = pager.getResources().getDimension(R.dimen.folded_size) +
                pager.getResources().getDimension(R.dimen.folded_label_padding);
        // Page width as a fraction of the pager, shrunk by the folded label's size and padding.
        // With a 1080 px pager and 60 + 48 px dimens, factor is 1 - 108/1080 = 0.9. If the pager
        // is not laid out yet, getWidth() is 0, so a full page is used until it is measured.
        factor = pager.getWidth() > 0 ? 1f - offsetX / pager.getWidth() : 1f;
    }

    @Override
    public ProfilBaseAuthFragment getItem(int position) {
        ProfilBaseAuthFragment auth = authArray.get(position);
        if (auth == null) {
            auth = position != 1 ? new ProfilLogInFragment() : new ProfilSignUpFragment();
            authArray.put(position, auth);
            // Without the callback, the page's unfold would have no adapter to call show on.
            auth.setCallback(this);
        }
        return auth;
    }

    @Override
    public void show(ProfilBaseAuthFragment auth) {
        // indexOfValue searches by value to find the cache slot, and keyAt turns that slot into
        // the page's position.
        final int pos = authArray.keyAt(authArray.indexOfValue(auth));
        pager.setCurrentItem(pos, true);
        // Shadows the field: this is the page's own width times (1 - factor), e.g. 972 px at
        // factor 0.9 gives 97.2 px.
        final float offsetX = getPageOffsetX(auth);
        // The views shift in when the signup page at position 1 is shown and shift out otherwise.
        shiftSharedElements(offsetX, pos == 1);
        for (int i = 0; i < authArray.size(); i++) {
            // Folding each page except the shown one clears its lock, so it can be unfolded again.
            if (i != pos) authArray.get(i).fold();
        }
    }

    private float getPageOffsetX(ProfilBaseAuthFragment page) {
        // Throws if the page has no view yet.
        final float width = Objects.requireNonNull(page.getView()).getWidth();
        return width - factor * width;
    }

    private void shiftSharedElements(float offsetX, boolean shiftIn) {
        final AnimatorSet animSet = new AnimatorSet();
        for (View view : sharedElements) {
            final float shift = shiftIn ? offsetX : -offsetX;
            float offsetRandom = view.getWidth() / 3f;
            offsetRandom = shiftIn ? offsetRandom : -offsetRandom;
            // Target is the shift minus a third of the view's width, both signed: with a shift of
            // 97.2 and a 300 px view, it is -2.8 shifting in and 2.8 shifting out.
            final ObjectAnimator xAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, shift - offsetRandom);
            // Each call adds to the same set, so all the views and the background start together.
            animSet.playTogether(xAnim);
        }
        final int scrollAmount = authBackground.getWidth() / 2;
        // With a single value, the animator runs from the current scrollX to half the background's
        // width, positive for signup.
        final ObjectAnimator scrollAnim = ObjectAnimator.ofInt(authBackground, "scrollX", shiftIn ? scrollAmount : -scrollAmount);
        animSet.playTogether(scrollAnim);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.setDuration(100);
        animSet.start();
    }

    @Override
    public float getPageWidth(int position) {
        // Replaces the constructor's estimate once a measured width exists; otherwise the last
        // factor is kept.
        if (pager.getMeasuredWidth() > 0) factor = 1f - offsetX / pager.getMeasuredWidth();
        return factor;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
