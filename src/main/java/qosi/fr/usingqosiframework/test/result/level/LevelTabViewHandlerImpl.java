/*
 * Supplies the level tab's content view by inflating its layout without attaching it. The caller
 * attaches it, while the parent still provides the layout parameters.
 */
package qosi.fr.usingqosiframework.test.result.level;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qosi.fr.usingqosiframework.R;

public class LevelTabViewHandlerImpl implements ILevelTabViewHandler {

    @Override
    public View createView(@NonNull Context context, @Nullable ViewGroup parentViewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_test_result_viewpager_level, parentViewGroup, false);
    }
}
