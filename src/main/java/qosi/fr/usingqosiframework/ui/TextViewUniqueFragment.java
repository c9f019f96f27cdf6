/*
 * Fragment that shows a single string in one TextView. The text is taken from saved state first,
 * then from the arguments under EXTRA_TEXT, and otherwise from the "view not loaded" error string.
 * It is saved again under the same key.
 */
package qosi.fr.usingqosiframework.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import qosi.fr.usingqosiframework.R;

public class TextViewUniqueFragment extends Fragment {

    public static final String EXTRA_TEXT = "extra_text";

    @BindView(R.id.id_textview) TextView mTextview;

    /**
     * Keeps the inflated view on the instance, so a later onCreateView on the same fragment reuses
     * it and its bindings instead of inflating again.
     */
    private View mView;
    private String mText;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The String is stored as a Serializable, and getString on restore still returns it
        // because the Bundle holds the same String object.
        outState.putSerializable(EXTRA_TEXT, mText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mView == null) {
            mView = inflater.inflate(R.layout.fragment_textview, container, false);
            ButterKnife.bind(this, mView);
        }
        // data
        if(savedInstanceState != null)
            mText = savedInstanceState.getString(EXTRA_TEXT);
        else if(getArguments() != null)
            mText = getArguments().getString(EXTRA_TEXT, mText);
        else
            mText = getResources().getString(R.string.webview_error_msg_view_not_loaded);


        // When the arguments exist but lack the key, the getString default keeps the previous
        // mText, which is null on a first creation.
        initTexts(mText);
        return mView;
    }

    private void initTexts(String text) {
        mTextview.setText(text);
    }
}
