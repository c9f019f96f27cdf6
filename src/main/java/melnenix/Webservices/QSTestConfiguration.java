/*
 * Holds test settings and picks the server a test should use. The constructor keeps an Application
 * context. setTestUpdateRate and setServerChoicePolicy use that context to persist their values as
 * preferences, while the other setters only change fields. getServers loads the server list
 * lazily. chooseServer and chooseVideoServer read the servers field as it stands, and fall back to
 * a new QSServer built from QOSI's default test server URL when the policy or the list gives
 * nothing to pick.
 */
package melnenix.Webservices;

import android.app.Application;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import melnenix.Database.room.Entities.QSServer;
import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.QSFbCredentials;
import melnenix.TestModule.Model.QSServerChoicePolicy;
import melnenix.TestModule.Model.QSTwitterCredentials;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.Managers.QSServerManager;

/**
 * Test configuration
 */
public class QSTestConfiguration {

    /**
     * Servers
     */
    private ArrayList<QSServer> servers;

    /**
     * Home server
     */
    private URL defaultServerUrl;

    /**
     * How servers are chosen
     */
    private QSServerChoicePolicy serverChoicePolicy = QSServerChoicePolicy.none;

    /**
     * Frequency of traces when test is running
     */
    private int tracerate;

    /**
     * Frequency of system data update when test is running
     */
    private int testUpdateRate;

    private QSTwitterCredentials twitterCredentials;

    private QSFbCredentials fb_credentials;

    // default quality used for playing youtube video
    private int youtubeDefaultQuality;

    // application context
    private Context appContext;

    /**
     * Any Context that is not an Application, such as an Activity, throws QSGenericException with
     * wrongContext; the accepted context is kept in a field and used for the later preference
     * writes.
     */
    public QSTestConfiguration(Context appContext) throws QSGenericException {
        if(appContext instanceof Application){
            this.appContext = appContext;
        }else{
            throw new QSGenericException(QSGenericError.wrongContext, "context must be application context");
        }
    }

    public int getYoutubeDefaultQuality() {
        return youtubeDefaultQuality;
    }

    public void setYoutubeDefaultQuality(int youtubeDefaultQuality) {
        this.youtubeDefaultQuality = youtubeDefaultQuality;
    }

    public int getTraceRate() {
        return tracerate;
    }

    public void setTraceRate(int tracerate) {
        this.tracerate = tracerate;
    }

    public int getTestUpdateRate() {
        return testUpdateRate;
    }

    public void setTestUpdateRate(int testUpdateRate) {
        this.testUpdateRate = testUpdateRate;
        // Persisted under test_update_rate, whereas the trace rate and YouTube quality stay in
        // memory only.
        MyUtils.savePreference(this.appContext, "test_update_rate", testUpdateRate);
    }

    public QSTwitterCredentials getTwitterCredentials() {
        return twitterCredentials;
    }

    public void setTwitterCredentials(QSTwitterCredentials credentials) {
        this.twitterCredentials = credentials;
    }

    public QSFbCredentials getFb_credentials() {
        return fb_credentials;
    }

    public void setFb_credentials(QSFbCredentials fb_credentials) {
        this.fb_credentials = fb_credentials;
    }

    public QSServerChoicePolicy getServerChoicePolicy() {
        return serverChoicePolicy;
    }

    public void setServerChoicePolicy(QSServerChoicePolicy serverChoicePolicy) {
        this.serverChoicePolicy = serverChoicePolicy;
        // Saves the policy's code rather than the enum itself.
        MyUtils.savePreference(this.appContext, "server_choice_policy", serverChoicePolicy.getCode());
    }

    /**
     * Loads from local storage on the first call and caches the list; if storage returns null, the
     * next call tries again.
     */
    public ArrayList<QSServer> getServers() {
        if(servers != null){
            return servers;
        }else{
            QSServerManager manager = QSServerManager.newInstance();
            servers = manager.getServersFromLocalStorage();
            return servers;
        }
    }

    public void setServers(ArrayList<QSServer> servers) {
        this.servers = servers;
    }

    public URL getDefaultServerUrl() {
        return defaultServerUrl;
    }

    public void setDefaultServerUrl(URL defaultServerUrl) {
        this.defaultServerUrl = defaultServerUrl;
    }

    /**
     * Reads the servers field, not getServers, so if neither getServers nor setServers has run,
     * the random case sees null and returns the default server. The none, closest and default
     * cases all yield the default test server.
     */
    public QSServer chooseServer() {
        switch (serverChoicePolicy) {
            case none:
                return new QSServer(QOSI.getDefaultTestServer().getUrl());
            case random:
                return getRandomServer(servers);
            case closest:
                return getClosestServer(servers);
            default:
                return new QSServer(QOSI.getDefaultTestServer().getUrl());
        }
    }

    /**
     * Same as chooseServer, except that random only picks among servers whose getVideo is true.
     */
    public QSServer chooseVideoServer() {
        switch (serverChoicePolicy) {
            case none:
                return new QSServer(QOSI.getDefaultTestServer().getUrl());
            case random:
                return getRandomVideoServer(servers);
            case closest:
                return getClosestServer(servers);
            default:
                return new QSServer(QOSI.getDefaultTestServer().getUrl());
        }
    }

    private QSServer getRandomServer(ArrayList<QSServer> servers) {
        if(servers == null || servers.isEmpty()){
            return new QSServer(QOSI.getDefaultTestServer().getUrl());
        }else {
            // nextInt(size) gives an index from 0 to size-1; with three servers it returns index
            // 0, 1 or 2 with equal chance.
            int randomIndex = new Random().nextInt(servers.size());
            return servers.get(randomIndex);
        }
    }

    private QSServer getRandomVideoServer(ArrayList<QSServer> servers) {
        ArrayList<QSServer> videoServers = new ArrayList<QSServer>();
        if(servers == null || servers.isEmpty()){
            return new QSServer(QOSI.getDefaultTestServer().getUrl());
        } else {
            for (QSServer server : servers) {
                if (server.getVideo()) {
                    videoServers.add(server);
                }
            }

            // A non-empty list with no video-capable server also falls back to the default test
            // server.
            if (videoServers.isEmpty()) {
                return new QSServer(QOSI.getDefaultTestServer().getUrl());
            } else {
                int randomIndex = new Random().nextInt(videoServers.size());
                return videoServers.get(randomIndex);
            }
        }
    }

    /**
     * Ignores the list and returns the default test server.
     */
    private QSServer getClosestServer(ArrayList<QSServer> servers) {
        return new QSServer(QOSI.getDefaultTestServer().getUrl());
    }
}
