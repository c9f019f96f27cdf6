/*
 * Fetches the test-server list for an application id from the "servers" endpoint, then replaces
 * the stored servers in the Room database with it. It also picks the server a test should use,
 * according to the server choice policy in QOSI's configuration. Database work goes through the
 * static single-thread pool and is awaited, so callers block and tasks run in order. A newInstance
 * call must come first, because it sets db and pool; it returns null when QSSystemMetricsManager
 * has no context.
 */
package melnenix.Webservices.Managers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.QSServerChoicePolicy;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSServerApiService;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.ApiResponse.ServerApiResponseDeserialiser;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.QSTestServer;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QSServerManager {
    private static final String TAG = "QSServerManager";
    /**
     * Static and shared by all instances, like pool; each successful newInstance call reassigns
     * both.
     */
    static QSDatabase db;
    static ExecutorService pool;

    /**
     * Holds the last list received from the server or set by setServers. recordServers inserts
     * from it.
     */
    ArrayList<QSServer> servers;


    /**
     * Refuses to build an instance until QSSystemMetricsManager has a context, even though the
     * database is opened with QOSI's application context.
     */
    public static QSServerManager newInstance() {
        if (QSSystemMetricsManager.Companion.getContext() == null) {
            Log.e(TAG, "QSSystemMetricsManager is null, you need to instantiate with application context first :  QSSystemMetricsManager.getInstance(Context)");
            return null;
        }
        db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        pool = Executors.newFixedThreadPool(1);
        return new QSServerManager();
    }

    /**
     * Asynchronous: it returns null and reports only through iCompletionHandler. On status 200,
     * the stored servers are deleted and the fetched ones inserted, both blocking, before
     * onSuccess is called.
     */
    public ArrayList<QSServer> getAvailableServers(String appId, final IApiCompletionHandler iCompletionHandler) {
        QSServerApiService service =
                ServiceGenerator.createService(QSServerApiService.class,
                        "servers",
                        ServiceGenerator.authenticator,
                        ServerApiResponseDeserialiser.class);
        Call<QSResponseBody<List<QSServer>>> call = service.getServers(appId);
        call.enqueue(new Callback<QSResponseBody<List<QSServer>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSServer>>> call, Response<QSResponseBody<List<QSServer>>> response) {

                if (response.code() == 200) {
                    // Save la réponse
                    servers = (ArrayList<QSServer>) response.body().getContent();
                    // Deleting before inserting, on the ordered pool, leaves only the fetched
                    // servers stored. Failures in either step are only printed, and onSuccess
                    // still runs.
                    deleteAllServersFromDatabase();
                    recordServers();
                    // Calback de succès
                    iCompletionHandler.onSuccess(servers);
                } else {
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSServer>>> call, Throwable t) {
                // Transport failures reach the handler as serverError with the throwable's
                // message.
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });

        return null;
    }


    // récupérer le serveur avec lequel un test doit être lancé
    public QSServer getServerFromAppServerChoicePolicy() {
        // Policy none, and any policy not listed, fall back to QOSI's default test server, wrapped
        // as a new QSServer built from its URL only. The random and closest policies receive the
        // configured server list.
        ArrayList<QSServer> servers = QOSI.getConfiguration().getServers();
        QSServerChoicePolicy sCP = QOSI.getConfiguration().getServerChoicePolicy();
        switch (sCP) {
            case none:
                QSTestServer server = QOSI.getDefaultTestServer();
                return new QSServer(server.getUrl());
            case random:
                return getRandomServer(servers);
            case closest:
                return getClosestServer(servers);
            default:
                QSTestServer defaultServer = QOSI.getDefaultTestServer();
                return new QSServer(defaultServer.getUrl());
        }
    }

    /**
     * A null or empty list falls back to the default server. nextInt(size) picks uniformly from 0
     * to size-1; for example, 3 servers give index 0, 1 or 2.
     */
    private QSServer getRandomServer(ArrayList<QSServer> servers) {
        if (servers == null || servers.isEmpty()) {
            QSTestServer defaultServer = QOSI.getDefaultTestServer();
            return new QSServer(defaultServer.getUrl());
        } else {
            Random rand = new Random();
            int randomInt = rand.nextInt(servers.size());
            Log.d(TAG, "Random launch between 0 and " + servers.size() + " = " + randomInt);
            QSServer server = servers.get(randomInt);
            return server;
        }
    }

    private QSServer getClosestServer(ArrayList<QSServer> servers) {
        QSTestServer defaultServer = QOSI.getDefaultTestServer();
        return new QSServer(defaultServer.getUrl());
    }

    public ArrayList<QSServer> getServers() {
        return servers;
    }

    public void setServers(ArrayList<QSServer> servers) {
        this.servers = servers;
    }

    /**
     * Inserts each entry of servers on the pool thread and waits. servers must be non-null here.
     */
    private void recordServers() {

        try {
            pool.submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {

                    for (int i = 0; i < servers.size(); i++) {
                        QSServer server = servers.get(i);
                        db.qsServerDao().insert(server);
                    }
                    return null;
                }
            }).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    private void deleteAllServersFromDatabase() {
        try {
            pool.submit(() -> {
                db.qsServerDao().deleteAllServers();
                return null;
            }).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the query fails or the wait is interrupted. The cast requires the DAO to
     * return an ArrayList.
     */
    public ArrayList<QSServer> getServersFromLocalStorage() {
        Future<ArrayList<QSServer>> ft = pool.submit(new Callable<ArrayList<QSServer>>() {
                                                         @Override
                                                         public ArrayList<QSServer> call() throws Exception {
                                                             List<QSServer> servers = db.qsServerDao().getAllServers();
                                                             return (ArrayList<QSServer>) servers;
                                                         }
                                                     }
        );
        try {
            return ft.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Matches the server-side object id, not the local row id, and returns null when no stored
     * server matches.
     */
    public QSServer getServerFromLocalStorage(long serverId) {
        ArrayList<QSServer> servers = getServersFromLocalStorage();

        for (QSServer s : servers) {
            if (s.getObjectId() == serverId) {
                return s;
            }
        }
        return null;
    }
}
