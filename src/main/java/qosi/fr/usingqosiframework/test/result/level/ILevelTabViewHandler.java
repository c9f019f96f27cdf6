package qosi.fr.usingqosiframework.test.result.level;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes the level tab's view (not attached to the parent).
 */
public interface ILevelTabViewHandler {

    /**
     * Parent may be null; the caller returns the view rather than adding it.
     */
    View createView(@NonNull Context context, @Nullable ViewGroup parentViewGroup);
}
