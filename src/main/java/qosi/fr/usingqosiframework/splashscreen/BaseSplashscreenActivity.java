/*
 * Base splash screen that reads launch options from the starting Intent, stores them as
 * preferences, then drives startup: permissions, QOSI authentication, scenario loading and
 * navigation to home. Subclasses call askAllPermissions. If every permission is already granted it
 * authenticates at once; otherwise onRequestPermissionsResult authenticates after the user
 * answers. A successful authentication creates the ScenariosListViewModel, whose LiveData update
 * calls Navigator.startSplashToHome. themeInitTimer is started only on the already-granted path.
 */
package qosi.fr.usingqosiframework.splashscreen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.TreeMap;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.util.PermissionUtil;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;

import timber.log.Timber;

public abstract class BaseSplashscreenActivity extends AppCompatActivity {

	/**
	 * Request code used by askAllPermissions; its result branch checks each permission by name and
	 * then authenticates.
	 */
	private static final int READ_AND_LOCATION_PERMISSION_REQUEST = 0;
	/**
	 * The other request codes are handled in onRequestPermissionsResult with their own reactions;
	 * askAllPermissions issues only code 0.
	 */
	private static final int SPLASHSCREEN_PERMISSIONS_LOCATION_PHONE_REQUEST = 2;
	private static final int SPLASHSCREEN_PERMISSIONS_PHONE_ONLY_REQUEST = 3;
	private static final int SPLASHSCREEN_PERMISSIONS_STORAGE_AUTHENTICATION_REQUEST = 4;

    protected boolean shouldBeConnectedToApp = false;
	protected boolean	autolaunch = false;
	protected boolean	autokill = false;
	protected String	locationType = null;
	/**
	 * Stays -1 only when there is no Intent; otherwise it takes the autokill_delay extra, or 0
	 * when that extra is absent.
	 */
	protected long		autokillDelay = -1;
	protected boolean logMode = false;
	protected String testType = "";
	/**
	 * Started only when askAllPermissions finds every permission already granted; if it is null,
	 * nothing is started.
	 */
	protected CountDownTimer themeInitTimer;
	protected ScenariosListViewModel scenariosListViewModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			autolaunch = intent.getBooleanExtra("autolaunch",false);
			autokill = intent.getBooleanExtra("autokill",false);
			locationType = intent.getStringExtra("location_type");
			autokillDelay = intent.getLongExtra("autokill_delay", 0);
			logMode = intent.getBooleanExtra("log_mode", false);
			// getStringExtra returns null for an absent extra, so testType can become null despite
			// its empty-string default.
			testType = intent.getStringExtra("test_type");

			// These values are saved on every launch with an Intent, so a missing boolean extra
			// overwrites any earlier preference with false.
			MyUtils.savePreference(this, "autolaunch", autolaunch);
			MyUtils.savePreference(this, "autokill", autokill);
			MyUtils.savePreference(this, "log_mode", logMode);
			MyUtils.savePreference(this, "test_type", testType);

			// location_type is saved only when present, so an earlier stored value survives a
			// launch without it.
			if(locationType != null){
				MyUtils.savePreference(this,"location_type",locationType);
			}
			if(logMode){
				Log.d("autolaunch", String.valueOf(autolaunch));
				Log.d("autokill", String.valueOf(autokill));
				Log.d("autokill_delay", String.valueOf(autokillDelay));
				Toast.makeText(this, String.valueOf(autokillDelay), Toast.LENGTH_SHORT).show();
				Log.d("location_type", String.valueOf(locationType));
				Log.d("test_type", String.valueOf(testType));
			}
		}else{
			Log.d("QOSI5GMARK", "We are in standalone mode");
		}
	}

	protected void initScenarioViewModel(){
		// The guard means repeated successful authentications attach only one observer.
		if (scenariosListViewModel == null) {
			scenariosListViewModel = ViewModelProviders.of(this).get(ScenariosListViewModel.class);
			final Observer<TreeMap<String, QSScenario>> scenarioObserver = new Observer <TreeMap<String, QSScenario>>() {
				@Override
				public void onChanged(@Nullable TreeMap<String, QSScenario> scenarios) {
					// Every emission navigates to home whatever the map holds; a second emission
					// would call startSplashToHome again.
					Navigator.startSplashToHome(BaseSplashscreenActivity.this);
				}
			};
			// The first call to the getter also registers the ViewModel with ScenarioManager and
			// starts loading, so this line both subscribes and triggers the load.
			scenariosListViewModel.getScenarioMutableLiveData().observe(this, scenarioObserver);
		}
	}

	protected void askAllPermissions(String[] permission) {
		if (PermissionUtil.checkMultiplePermissions(this, permission)) {
			//already allowed
			SystemMetricHelper.init(getApplicationContext());
			// SystemMetricHelper.init runs before authentication is requested, and the location
			// tracker is built after the request is made.
			doAuthentication();
			SystemMetricHelper.buildLocationTracker();
			if (themeInitTimer != null) {
				themeInitTimer.start();
			}
		} else {
			//ask for permission
			ActivityCompat.requestPermissions(this, permission, READ_AND_LOCATION_PERMISSION_REQUEST);
		}
	}

	/**
	 * On success it builds the scenario ViewModel and records the history database size. On error
	 * it logs and shows a toast, and the splash screen does not navigate. Subclasses override it
	 * with their own credentials.
	 */
	protected  void doAuthentication(){
		try {
			QOSI.authenticate(getApplicationContext(),
					"YOUR_CLIENT_ID",
					"YOUR_CLIENT_SECRET",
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
							Toast.makeText(getApplicationContext(), R.string.error_server_unreachable, Toast.LENGTH_LONG).show();
						}
					});
		} catch (IncompatibleClassChangeError e) {
			// Failures caught here are only logged, and no navigation follows.
			e.printStackTrace();
			Timber.d("Authentication failed: " + e.getMessage());
		} catch (QSGenericException e) {
			e.printStackTrace();
		}

	}

	protected void saveHistoryDatabaseSize() {
		// Stores the value of QOSI.getHistoryDatabaseSize under the history_db_size preference.
		MyUtils.savePreference(this, "history_db_size", QOSI.getHistoryDatabaseSize());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Walks the permission names alongside their grant results. A cancelled request gives
			// empty arrays and skips the loop, but doAuthentication still runs.
			case READ_AND_LOCATION_PERMISSION_REQUEST: {
				// If request is cancelled, the result arrays are empty.
				for (int i = 0; i < permissions.length; i++) {
					String permissionName = permissions[i];
					switch (permissionName) {
						case Manifest.permission.ACCESS_FINE_LOCATION:
							if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
								SystemMetricHelper.init(getApplicationContext());
								SystemMetricHelper.buildLocationTracker();
							}
							break;
						// A denial shows a blocking-style alert, yet the loop and authentication
						// continue.
						case Manifest.permission.READ_PHONE_STATE:
							if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
								SystemMetricHelper.init(getApplicationContext());
							} else {
								AlertDialog.Builder permissionAlert = new AlertDialog.Builder(this);
								permissionAlert.setTitle("Permission indispensable");
								permissionAlert.setMessage(getString(R.string.message_permission_phone_denied, getString(R.string.app_name)));
								permissionAlert.setPositiveButton(android.R.string.ok, null);
								permissionAlert.show();
							}
							break;
					}
				}
				// Authentication runs whatever the user answered; themeInitTimer is not started on
				// this path.
				doAuthentication();
			}
			break;
			case SPLASHSCREEN_PERMISSIONS_LOCATION_PHONE_REQUEST:
				// The length check covers a cancelled request, whose result array is empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Timber.d("coarse location permission granted");
					SystemMetricHelper.init(getApplicationContext());
					SystemMetricHelper.buildLocationTracker();
				} else {
					Timber.d("coarse location permission NOT granted");
				}
				break;
			case SPLASHSCREEN_PERMISSIONS_PHONE_ONLY_REQUEST:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Timber.d("read phone state permission granted");
					SystemMetricHelper.init(getApplicationContext());
				} else {
					AlertDialog.Builder permissionAlert = new AlertDialog.Builder(this);
					permissionAlert.setTitle("Permission indispensable");
					permissionAlert.setMessage(getString(R.string.message_permission_phone_denied, getString(R.string.app_name)));
					permissionAlert.setPositiveButton(android.R.string.ok, null);
					permissionAlert.show();
					Timber.d("read phone state permission NOT granted");
				}
				break;
			case SPLASHSCREEN_PERMISSIONS_STORAGE_AUTHENTICATION_REQUEST:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Timber.d("write external storage permission granted");
				} else {
					Timber.d("storage permission NOT granted");
				}
				// Authentication proceeds whether or not storage was granted.
				doAuthentication();
				break;
		}
	}

}
