package qosi.fr.usingqosiframework.usage;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSNetworkTechno;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.usage.fragment.UsagePlainDialogFragment;
import timber.log.Timber;

/** The usage (where is the user) question asked before a test. */
public class UsageUtil {

    /** The four usages offered: indoor, outdoor, car, train (drawables, then their labels). */
    public static final int[] USAGE_G_DWBL = {R.drawable.usage_indoor, R.drawable.usage_outdoor,
            R.drawable.usage_car, R.drawable.usage_train};
    /**
     * Index i here must label drawable i in USAGE_G_DWBL, so both arrays keep the same length and
     * order.
     */
    public static final int[] USAGE_G_STR = {R.string.usage_indoor, R.string.usage_outdoor,
            R.string.usage_car, R.string.usage_train};

    public static final String USAGE_DIALOG_TAG = "usage_dialog";

    /**
     * Shows the usage dialog for the current network family; the activity is told the choice
     * through {@link UsageListener#chosenUsage}.
     */
    public static <T extends AppCompatActivity & UsageListener> void showBottomSheetUsage(
            T activity, @DrawableRes int[] drawables, @StringRes int[] strings) {
        // Labels are resolved from the strings array. The dialog then pairs them by index with
        // drawables, which must be just as long.
        String[] labels = new String[strings.length];
        for (int i = 0; i < strings.length; i++) labels[i] = activity.getString(strings[i]);
        UsagePlainDialogFragment dialog = UsagePlainDialogFragment.newInstance(
                getCurrentNetworkFamily(activity), drawables, labels);
        dialog.setmUsageListener(activity);
        dialog.showDialog(activity, USAGE_DIALOG_TAG);
    }

    /** Family of the active network, unknownFamily when the metrics don't tell. */
    public static QSNetworkFamily getCurrentNetworkFamily(AppCompatActivity activity) {
        // Any exception from the metrics manager is logged at debug level and yields
        // unknownFamily.
        try {
            Object techno = QSSystemMetricsManager.getInstance(activity.getApplicationContext())
                    .getQsNetworkData().getTechno();
            // A null or non-QSNetworkTechno value also falls through to unknownFamily.
            if (techno instanceof QSNetworkTechno) {
                return QSNetworkFamily.getFamilyFromTechno((QSNetworkTechno) techno);
            }
        } catch (Exception e) {
            Timber.d("no network family: %s", e.getMessage());
        }
        return QSNetworkFamily.unknownFamily;
    }

    public static boolean isCellularTechno(QSNetworkFamily family) {
        // A null family counts as not cellular.
        return family != null && family.isCellularFamily();
    }

    /** Drawable of a usage, -1 for none (unspecified). */
    @DrawableRes
    public static int getUsageDrawable(LocationType usage) {
        // -1 is not a valid resource id, so callers must check for it. Any other LocationType
        // value also gives -1.
        if (usage == null) return -1;
        switch (usage) {
            case indoor: return R.drawable.usage_indoor;
            case outdoor: return R.drawable.usage_outdoor;
            case car: return R.drawable.usage_car;
            case train: return R.drawable.usage_train;
            default: return -1;
        }
    }
}
