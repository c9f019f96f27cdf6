package qosi.fr.usingqosiframework.dialog.iinterface;

/**
 * Button callbacks of the two-button dialogs; intDef is the request code the dialog was opened with.
 */
public interface TwoButtonDialogListener {
    /**
     * Called for the valid button.
     */
    void onValidButtonClick(int intDef);

    /**
     * Called for the cancel or neutral button.
     */
    void onCancelButtonClick(int intDef);
}
