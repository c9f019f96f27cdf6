/*
 * Dialog that shows a list of strings in a NumberPicker and reports the pick through two
 * callbacks. newInstance puts the strings in the arguments but keeps the listeners and request
 * code in static fields. All instances share those fields, so the latest newInstance call decides
 * who is notified. On valid, the value listener gets the pick and then the button listener is
 * called; cancel calls only the button listener; both dismiss.
 */
package qosi.fr.usingqosiframework.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.dialog.baseDialog.BaseDialogFragment;
import qosi.fr.usingqosiframework.dialog.iinterface.TwoButtonDialogListener;

public class NumberPickerDialog extends BaseDialogFragment {

    private static final String EXTRA_VALUES = "extra_values";

    private static TwoButtonDialogListener mListener;
    private static OnValueChangeListener onValueChangeListener;
    private static int mIntDef;
    @BindView(R.id.id_dialogfrg_numberpicker_disclosure_up)
    ImageView mFakeDisclusureUp;
    @BindView(R.id.id_dialogfrg_numberpicker_np)
    NumberPicker mNumberPicker;

    public static NumberPickerDialog newInstance(String[] values, TwoButtonDialogListener twoButtonDialogListener, OnValueChangeListener numberPickerListener, int requestCode) {
        NumberPickerDialog fragment = new NumberPickerDialog();
        Bundle b = new Bundle();
        b.putStringArray(EXTRA_VALUES, values);
        fragment.setArguments(b);
        mListener = twoButtonDialogListener;
        onValueChangeListener = numberPickerListener;
        mIntDef = requestCode;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_numberpicker, container, false);
        ButterKnife.bind(this, view);
        // Rotating the disclosure arrow by 180 degrees makes it point the other way.
        mFakeDisclusureUp.setRotation(180f);
        if (getArguments() != null) {
            String[] values = getArguments().getStringArray(EXTRA_VALUES);
            mNumberPicker.setDisplayedValues(values);
            // Picker values run from 1 to values.length, so value v shows values[v-1]; with
            // {"5","10","15"}, choosing "10" gives 2.
            mNumberPicker.setMinValue(1);
            mNumberPicker.setMaxValue(values.length);
        } else {
            // Without arguments the dialog dismisses itself, yet the inflated view is still
            // returned.
            dismiss();
        }
        return view;
    }

    @OnClick({R.id.id_dialogfrg_numberpicker_cancel_btn, R.id.id_dialogfrg_numberpicker_valid_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_dialogfrg_numberpicker_valid_btn:
                // Old and new value are both the current pick, since only the final value is
                // reported.
                onValueChangeListener.onValueChange(mNumberPicker, mNumberPicker.getValue(), mNumberPicker.getValue());
                mListener.onValidButtonClick(mIntDef);
                break;
            case R.id.id_dialogfrg_numberpicker_cancel_btn:
                mListener.onCancelButtonClick(mIntDef);
                break;
        }
        dismiss();
    }
}
