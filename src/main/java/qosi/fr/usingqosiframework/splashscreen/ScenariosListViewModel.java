/*
 * Holds the scenario map as LiveData for the splash screen and loads it lazily through the
 * ScenarioManager singleton. The first call to getScenarioMutableLiveData creates the LiveData,
 * registers this ViewModel as the manager's listener and starts the load. The manager then calls
 * dataLoaded, which posts its current map to observers.
 */
package qosi.fr.usingqosiframework.splashscreen;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.TreeMap;

import qosi.fr.usingqosiframework.data.manager.ScenarioManager;

import melnenix.Database.room.Entities.QSScenario;

import timber.log.Timber;

public class ScenariosListViewModel extends AndroidViewModel implements ScenarioManager.ScenariosListener {

	private MutableLiveData<TreeMap<String, QSScenario>> scenarioMutableLiveData;
	private Application mApplication;

	public ScenariosListViewModel(@NonNull Application application) {
		super(application);
		this.mApplication = application;
	}

	public LiveData<TreeMap<String, QSScenario>> getScenarioMutableLiveData() {
		// Lazy creation makes listener registration and loading happen once per ViewModel; later
		// calls return the same instance.
		if(scenarioMutableLiveData == null){
			scenarioMutableLiveData = new MutableLiveData<>();
			ScenarioManager.getInstance().setScenariosListener(this);
			loadScenarios();
		}
		return scenarioMutableLiveData;
	}

	private void loadScenarios(){
		ScenarioManager.getInstance().loadScenarios(mApplication);
	}

	/**
	 * called from scenario manager to force broadcast of the loaded scenario map
	 */

	@Override
	public void dataLoaded(TreeMap<String, QSScenario> scenarioTreeMap) {
		// Posts the manager's stored map rather than the argument; postValue may be called from
		// any thread and delivers on the main thread.
		scenarioMutableLiveData.postValue(ScenarioManager.getInstance().getQsSenarios());
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		Timber.d("ScenariosListViewModel on cleared called");
	}
}
