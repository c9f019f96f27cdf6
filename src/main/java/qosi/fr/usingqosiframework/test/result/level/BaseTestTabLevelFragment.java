package qosi.fr.usingqosiframework.test.result.level;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The level tab's view comes from its view handler; subclasses bind and fill it.
 */
public abstract class BaseTestTabLevelFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new handler is made on every call, and the fragment keeps no reference to it.
        ILevelTabViewHandler viewHandler = new LevelTabViewHandlerImpl();
        // requireContext throws if the fragment is not attached at this point.
        return viewHandler.createView(requireContext(), container);
    }
}
