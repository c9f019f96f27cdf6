package qosi.fr.usingqosiframework.data.bus;

/**
 * Posted when a form loses the screen; the home activity hides the soft keyboard.
 */
public class HideKeyboardEvent {
}
