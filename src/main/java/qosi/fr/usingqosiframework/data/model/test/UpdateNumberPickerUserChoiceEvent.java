package qosi.fr.usingqosiframework.data.model.test;

/**
 * The index picked in a number picker, for the field mIntDef names.
 */
public class UpdateNumberPickerUserChoiceEvent {
    /**
     * An index into the values the picker showed, not the value itself.
     */
    public final int mPickerChoice;
    public final int mIntDef;

    public UpdateNumberPickerUserChoiceEvent(int pickerChoice, int intDef) {
        mPickerChoice = pickerChoice;
        mIntDef = intDef;
    }
}
