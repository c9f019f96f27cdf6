/*
 * Inflates a layout holding a FragmentTabHost, binds it, sets it up with the child fragment
 * manager and the standard tabcontent container, then calls initDatas so each subclass adds its
 * tabs.
 */
package qosi.fr.usingqosiframework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import qosi.fr.usingqosiframework.R;

public abstract class BaseSimpleTopTabhostFragment extends Fragment {
    @BindView(R.id.id_tabhost)
    protected FragmentTabHost fragmentTabHost;

    public BaseSimpleTopTabhostFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_base_simple_top_tabhost, container, false);
        ButterKnife.bind(this, inflate);
        // Setup must run before any tab is added; the child manager nests tab fragments inside
        // this one.
        fragmentTabHost.setup(getContext(), getChildFragmentManager(), android.R.id.tabcontent);
        initDatas();
        return inflate;
    }

    /**
     * Called from onCreateView after setup, so fragmentTabHost and other bound fields are ready
     * here.
     */
    protected abstract void initDatas();

}
