package melnenix.TestModule.Interfaces;

import android.content.Context;

import melnenix.TestModule.Model.Exceptions.QSGenericException;

/**
 * Testers that need an Activity context (SMS, calls) get it from the scenario runner.
 */
public interface QSIActivityContextDelegate {
    /**
     * May throw when the given context cannot serve the tester.
     */
    void setActivityContext(Context context) throws QSGenericException;
}
