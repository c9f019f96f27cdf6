/*
 * Shows a full-screen dialog with four buttons, so the user can pick a location type. newInstance
 * packs a network family, four drawable ids and four labels into the arguments, and onCreate reads
 * them back. onCreateView gives each button its drawable, its label and a LocationType tag. A
 * click on a button stores that tag in mUsage, and the "dunno" view stores unspecified; both then
 * dismiss the dialog. onDismiss always passes a non-null value to the listener, so
 * setmUsageListener must be called before the dialog can be dismissed.
 */
package qosi.fr.usingqosiframework.usage.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.dialog.baseDialog.BaseDialogFragment;
import qosi.fr.usingqosiframework.usage.UsageListener;
import qosi.fr.usingqosiframework.usage.UsageUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSNetworkFamily;

public class UsagePlainDialogFragment extends BaseDialogFragment {

    /**
     * Stays null until a button or the dunno view sets it; onDismiss turns a null into
     * unspecified.
     */
    protected LocationType mUsage = null;
    protected QSNetworkFamily mTechno = QSNetworkFamily.unknownFamily;
    /**
     * Drawable resource ids, one per button by index; each id also decides that button's
     * LocationType tag.
     */
    protected int[] mDrawables = null;
    protected String[] mStrings = null;
    protected static final String EXTRA_SERIALIZABLE = "extra_serializable";
    protected static final String EXTRA_INT_ARRAY = "extra_int_array";
    protected static final String EXTRA_STRING_ARRAY = "extra_string_array";

    @BindView(R.id.id_title_tv)
    TextView mTitleTv;
    @BindView(R.id.id_techno_tv)
    TextView mTechnoTv;
    @BindViews({R.id.test_bottom_sheet_1, R.id.test_bottom_sheet_2, R.id.test_bottom_sheet_3, R.id.test_bottom_sheet_4})
    List<Button> buttonList;

    protected UsageListener mUsageListener;

    /**
     * Kept empty so the framework can recreate the fragment; the data goes through the arguments
     * so it survives recreation.
     */
    public UsagePlainDialogFragment() {
    }

    /**
     * The listener is not kept in the arguments, so a recreated fragment needs it set again before
     * it is dismissed.
     */
    public void setmUsageListener(UsageListener usageListener) {
        this.mUsageListener = usageListener;
    }

    public static UsagePlainDialogFragment newInstance(QSNetworkFamily qsNetworkFamily, int[] drawables, String[] strings) {
        UsagePlainDialogFragment fragment = new UsagePlainDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_SERIALIZABLE, qsNetworkFamily);
        args.putIntArray(EXTRA_INT_ARRAY, drawables);
        args.putStringArray(EXTRA_STRING_ARRAY, strings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        // The window is sized to MATCH_PARENT in both directions in onResume, where the dialog's
        // window exists; the null checks skip this when there is no dialog or window.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: unknownFamily and null arrays, and the
        // null arrays make onCreateView dismiss at once.
        if (getArguments() != null) {
            mTechno = (QSNetworkFamily) getArguments().getSerializable(EXTRA_SERIALIZABLE);
            mDrawables = (getArguments().getIntArray(EXTRA_INT_ARRAY));
            mStrings = (getArguments().getStringArray(EXTRA_STRING_ARRAY));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.usage_plain_dialog_fragment_test_scenario, container, false);
        ButterKnife.bind(this, v);

        // A cellular family gets the "where are you" title, and any other family gets the
        // connection title.
        String title = UsageUtil.isCellularTechno(mTechno) ? getResources().getString(R.string.test_bottom_sheet_where_are_you) : getResources().getString(R.string.test_bottom_sheet_techno_connection);
        mTitleTv.setText(title);
        // The technology text comes from SystemMetricHelper, whatever mTechno holds.
        String technoWifi = SystemMetricHelper.getNetWorkTechnoString();
        mTechnoTv.setText(technoWifi);
//       the dialog needs exactly four drawables and four labels, one per button
        if (mDrawables == null || mDrawables.length != 4 || mStrings == null || mStrings.length != 4) {
            // mUsage is still null here, so the listener is told unspecified when the dismissal
            // reaches onDismiss.
            dismiss();
            return v;
        }

        // The length check above means index i is within bounds for both arrays; for example, the
        // second button gets mDrawables[1] and mStrings[1], with the drawable drawn below its
        // text.
        for (int i = 0; i < buttonList.size(); i++) {
            Drawable d = UiUtil.getDrawable(getContext(), mDrawables[i]);
            buttonList.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
            // The tag holds the LocationType mapped from the drawable id, and getUsageOnClick
            // reads it back.
            buttonList.get(i).setTag(UiUtil.getLocationType(mDrawables[i]));
            buttonList.get(i).setText(mStrings[i]);
            buttonList.get(i).setTextColor(UiUtil.getColor(getContext(), R.color.main_color));
        }
        return v;
    }

    @OnClick({R.id.test_bottom_sheet_1, R.id.test_bottom_sheet_2, R.id.test_bottom_sheet_3, R.id.test_bottom_sheet_4})
    public void getUsageOnClick(View v) {
        // Every button's tag was set in onCreateView, so the cast reads the type stored for the
        // clicked button.
        mUsage = (LocationType) v.getTag();
        dismiss();
    }

    @OnClick(R.id.id_dunno_tv)
    public void closeDialog() {
        mUsage = LocationType.unspecified;
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any other dismissal, such as back or a tap outside, leaves mUsage null and is reported
        // as unspecified.
        if (mUsage == null)
            mUsage = LocationType.unspecified;
        mUsageListener.chosenUsage(mUsage);
        super.onDismiss(dialog);
    }
}
