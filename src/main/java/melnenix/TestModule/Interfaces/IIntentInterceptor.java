package melnenix.TestModule.Interfaces;

import android.os.Bundle;

import java.util.HashMap;

import melnenix.Database.room.Entities.QSScenario;

/**
 * Told by QOSI.addIntentInterceptor what the intent that started the activity asks for.
 */
public interface IIntentInterceptor {
    /**
     * Gets the options that come with the scenario the intent asks to launch.
     */
    void onAutolaunchIntercept(HashMap<String, Object> options, QSScenario scenario);

    void onOtherIntentIntercept(Bundle extras);

    /**
     * Called when the intent asks for none of the above.
     */
    void onNothing();
}
