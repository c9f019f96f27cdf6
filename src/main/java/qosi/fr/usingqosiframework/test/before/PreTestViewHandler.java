package qosi.fr.usingqosiframework.test.before;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the view of the test tab.
 */
public interface PreTestViewHandler {
    /**
     * Returns the tab's root view, built with the given context and container.
     */
    View createView(Context context, ViewGroup container);
}
