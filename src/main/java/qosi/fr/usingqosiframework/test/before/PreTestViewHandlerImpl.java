/*
 * Inflates the home-tab test layout for the given context; passing false sizes the view against
 * the container without attaching it, so the caller must attach it.
 */
package qosi.fr.usingqosiframework.test.before;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import qosi.fr.usingqosiframework.R;

public class PreTestViewHandlerImpl implements PreTestViewHandler {
    @Override
    public View createView(Context context, ViewGroup container) {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(
                R.layout.fragment_home_tab_test, container, false);
        return view;
    }
}
