package melnenix.Utils;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;

/**
 * YouTube player fragment (AndroidX) that QSYoutubeTester places in its test layout; it also keeps
 * the layout the player is shown in. initialize(apiKey, listener) comes from the player fragment.
 */
public class YoutubeTesterFragment extends YouTubePlayerSupportFragmentX {

    private ViewGroup rootView;

    /**
     * Plain construction with no arguments. rootView is not kept in any saved state, so a
     * recreated fragment has null until the tester sets it again.
     */
    public static YoutubeTesterFragment newInstance() {
        return new YoutubeTesterFragment();
    }

    /**
     * The layout the player is shown in, as set by the tester; null until set.
     */
    public View getRootView() {
        return rootView;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }
}
