package qosi.fr.usingqosiframework.test.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of the results screen's fragment form.
 */
public interface TestResultViewHandler {

    /**
     * Gives the view a fragment hands back as its content; container is its intended parent.
     */
    View createView(Context context, ViewGroup container);
}
