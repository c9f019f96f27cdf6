package qosi.fr.usingqosiframework.data.bus;

/**
 * Asks the account form shown (0 log in, 1 sign up) to validate and send itself.
 */
public class ProfilAskForValidFormEvent {
    /**
     * Read directly by the subscriber: 0 is the log-in form, 1 the sign-up form.
     */
    public final int mFormIndex;

    public ProfilAskForValidFormEvent(int formIndex) {
        mFormIndex = formIndex;
    }
}
