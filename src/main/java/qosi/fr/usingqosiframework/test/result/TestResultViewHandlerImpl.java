/*
 * Inflates the test-result layout for the given context without attaching it; the container only
 * supplies layout parameters, and the caller attaches the returned view.
 */
package qosi.fr.usingqosiframework.test.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import qosi.fr.usingqosiframework.R;

public class TestResultViewHandlerImpl implements TestResultViewHandler {

    @Override
    public View createView(Context context, ViewGroup container) {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(
                R.layout.fragment_test_result, container, false);
        return view;
    }
}
