/*
 * Concrete splash screen that hides the action bar, shows the splash layout and starts the
 * permission and authentication chain with PermissionUtil's permission set. This follows the base
 * class storing the launch options. It overrides doAuthentication with its own credentials.
 * Success continues to the scenario ViewModel as in the base class, while an error is only logged,
 * with no toast.
 */
package qosi.fr.usingqosiframework.splashscreen;

import android.os.Bundle;

import butterknife.ButterKnife;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.PermissionUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;

import timber.log.Timber;

public class SplashscreenActivity extends BaseSplashscreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtil.hideActionBar(this);
		setContentView(R.layout.activity_splashscreen);
		ButterKnife.bind(this);
		Timber.tag("BaseSplashActivity");
		// Runs last, so the layout is already shown before a permission prompt or navigation.
		askAllPermissions(PermissionUtil.mGigalisPermissions);
	}

	@Override
	protected void doAuthentication(){
		try {
		QOSI.authenticate(getApplicationContext(),
				"YOUR_SECOND_CLIENT_ID",
				"YOUR_SECOND_CLIENT_SECRET",
				new IApiCompletionHandler<String>() {
					@Override
					public void onSuccess(String message) {
						Timber.d("authentication successful ! ");
						initScenarioViewModel();
						saveHistoryDatabaseSize();
					}

					@Override
					public void onError(QSApiError qsApiError, String s, Object optionalData) {
						Timber.d("authentication error :" + qsApiError.name() + " => " + s);
					}
				});
		} catch (QSGenericException e) {
			// Only QSGenericException is caught here; unlike the base version,
			// IncompatibleClassChangeError is not caught.
			e.printStackTrace();
		}

	}
}
