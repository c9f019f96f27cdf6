package qosi.fr.usingqosiframework.data.bus;

/**
 * Asks the test tab to open a number picker over the given values; mIntDef tells which field the
 * choice goes to.
 */
public class ShowNumberPickerDialogEvent {
    /**
     * The array is kept as given, not copied, so later changes by the sender show in the picker.
     */
    public final String[] mArray;
    public final int mIntDef;

    public ShowNumberPickerDialogEvent(String[] array, int intDef) {
        mArray = array;
        mIntDef = intDef;
    }
}
