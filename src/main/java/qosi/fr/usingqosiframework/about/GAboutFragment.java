/*
 * Shows a screen whose one text view scrolls its own long content by touch, with the view bound by
 * ButterKnife from the inflated layout.
 */
package qosi.fr.usingqosiframework.about;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import qosi.fr.usingqosiframework.R;

public class GAboutFragment extends Fragment {

    @BindView(R.id.id_tutorial_text_textview)
    TextView tutorialTextTv;

    public GAboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.g_about_fragment, container, false);
        // Binding must come before the next line, since tutorialTextTv stays null until
        // ButterKnife fills it from the inflated view.
        ButterKnife.bind(this, inflate);
        // Lets the TextView scroll its text on its own instead of needing a surrounding
        // ScrollView.
        tutorialTextTv.setMovementMethod(new ScrollingMovementMethod());
        return inflate;
    }

}
