/*
 * Turns a stored action definition (type, resource string and its set of per-network
 * configurations) into a runnable QSAction. A caller first picks a configuration with
 * bestConfiguration, which prefers an exact network-family match and falls back to the flagged
 * default. It then passes that configuration to generateAction together with a primary and a
 * fallback server, and for server-hosted action types the resource is resolved into a URL by
 * generateBaseUrl. The configurations and the cached default are not stored by Room, so a row
 * loaded from the database needs setConfigurations before either lookup runs.
 */
package melnenix.Database.room.Entities;

import android.util.Patterns;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.Exceptions.QSActionFactoryError;
import melnenix.TestModule.Model.Exceptions.QSActionFactoryException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkFamily;

/**
 * Deleting the parent QSScenario row cascades to its factories, and through
 * QSActionConfiguration's own foreign key on to their configurations.
 */
@Entity(foreignKeys = @ForeignKey(entity = QSScenario.class, parentColumns = "id", childColumns = "id_scenario", onDelete = ForeignKey.CASCADE),
        indices = @Index("id_scenario"))
public class QSActionFactory implements Serializable {

    @PrimaryKey(autoGenerate = true)
    long id = 0;
    @ColumnInfo(name = "id_scenario")
    long idScenario;

    long objectId;
    QSActionType type = null;
    String resource;
    /**
     * Not a column; it is filled by the constructor or setConfigurations, and both lookup methods
     * iterate it without a null check.
     */
    @Ignore
    Set<QSActionConfiguration> configurations;
    /**
     * Caches the first isDefault configuration; it is filled by the constructor or lazily by
     * bestConfiguration, and it is not refreshed when the set changes.
     */
    @Ignore
    QSActionConfiguration defaultConfiguration = null;

    public QSActionFactory() {
    }

    /**
     * Computes the default immediately, so configurations must be non-null here.
     */
    @Ignore
    public QSActionFactory(long objectId, QSActionType type, String resource, Set<QSActionConfiguration> configurations) {
        this.objectId = objectId;
        this.type = type;
        this.resource = resource;
        this.configurations = configurations;
        this.defaultConfiguration = obtainDefaultConfiguration();
    }

    /**
     * Scans in the Set's iteration order and returns the first configuration flagged isDefault, or
     * null when none is flagged; when several are flagged, the winner depends on the Set
     * implementation.
     */
    public QSActionConfiguration obtainDefaultConfiguration() {

        for (QSActionConfiguration config : this.configurations) {
            if (config.isDefault) {
                return config;
            }
        }
        return null;
    }

    /**
     * Resolves in this order: an exact techno match, then the default, otherwise
     * noConfigurationFound. Example: with configurations for families A and B where B is flagged
     * default, asking for A returns A's entry, asking for C returns B's, and with no flagged entry
     * asking for C throws.
     */
    public QSActionConfiguration bestConfiguration(QSNetworkFamily techno) throws QSActionFactoryException {

        // Null doubles as the "not looked up yet" marker, so the scan repeats on every call while
        // no default exists.
        if (this.defaultConfiguration == null) {
            this.defaultConfiguration = obtainDefaultConfiguration();
        }

        for (QSActionConfiguration config : this.configurations) {
            if (config.getTechno() == techno) {
                return config;
            }
        }

        if (this.defaultConfiguration != null) {
            return this.defaultConfiguration;
        }

        throw new QSActionFactoryException(QSActionFactoryError.noConfigurationFound, "unable to find any configuration for testing");
    }

    /**
     * Copies objectId, timeout, wait duration, endless flag and extra from config onto the new
     * action, and only the resource argument varies by type. Returns null for any type the switch
     * does not list.
     */
    public QSAction generateAction(QSActionConfiguration config, QSServer primary, QSServer fallback) throws QSActionFactoryException {
        if (this.type == null) {
            throw new QSActionFactoryException(QSActionFactoryError.unreadableConfiguration, "no readable configuration found");
        }
        String url;
        switch (this.type) {
            case sms:
                return new QSAction(config.getObjectId(), this.type, resource, config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());

            // These types pick the server by the primary's video flag: the primary when it is
            // true, otherwise the fallback, so primary must be non-null either way.
            case latency:
            case streaming:
            case uploadEmbedded:
            case uploadGenerated:
                if(primary.getVideo()) {
                    return new QSAction(config.getObjectId(), this.type, generateBaseUrl(primary), config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());
                }
                return new QSAction(config.getObjectId(), this.type, generateBaseUrl(fallback), config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());

            case youtube:
                return new QSAction(config.getObjectId(), this.type, resource, config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());

            case request:
                return new QSAction(config.getObjectId(), this.type, resource, config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());

            case ping:
            case pingTCP:
                return new QSAction(config.getObjectId(), this.type, resource, config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());

            case audioLive:
            case tvLive:
            case stream:
                return new QSAction(config.getObjectId(), this.type, resource, config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());

            case twitterPost:
                return new QSAction(config.getObjectId(), this.type, resource, config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());

            case web:
                return new QSAction(config.getObjectId(), this.type, resource, config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());

            // The extra must be a QSExtraConfigurationDownload or the cast fails, and only the
            // primary server is used. Example: a base ending in "files" with no slash, filename
            // "a" and extension ".bin" gives base + "/a.bin" through the separator branch; an
            // empty filename skips that branch and yields base plus extension.
            case download:
                url = generateBaseUrl(primary) + ((QSExtraConfigurationDownload)config.getExtra()).getFilename() + ((QSExtraConfigurationDownload)config.getExtra()).getFileExtension();
                if(!((QSExtraConfigurationDownload)config.getExtra()).getFilename().isEmpty()){
                    // add a separator when the base URL does not end with one
                    if(generateBaseUrl(primary).charAt(generateBaseUrl(primary).length()-1) != '/'){
                        url = generateBaseUrl(primary) + "/" + ((QSExtraConfigurationDownload)config.getExtra()).getFilename() + ((QSExtraConfigurationDownload)config.getExtra()).getFileExtension();
                    }
                }
                return new QSAction(config.getObjectId(), this.type, url, config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());

            case wait:
            case call:
                return new QSAction(config.getObjectId(), this.type, resource, config.getTimeout(), config.getWaitDuration(), config.isEndlessMode(), config.getExtra());
        }
        return null;
    }

    private String generateBaseUrl(QSServer server){
        try {
            // The IP check comes first because a bare address has no scheme, and new URL would
            // reject it.
            if(!Patterns.IP_ADDRESS.matcher(resource).matches()) {
                new URL(resource);
                return resource;
            } else {
                new URL("http://" + resource);
                return "http://" + resource;
            }
        } catch (MalformedURLException e) {
            // not a full URL: resolve the resource against the server URL below
        }
        // Joins by plain concatenation with no separator: a server form ending in a slash plus
        // resource "files/x" gives that form followed by "files/x", so the slash must come from
        // one of the two parts. Returns null when the server has no URL or the joined string is
        // not a valid URL.
        URL url;
        try {
            url = server.getUrl();
            if (url != null) {
                url = new URL(url.toExternalForm()+ resource);
                return String.valueOf(url);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "QSActionFactory{" +
                "objectId=" + objectId +
                ", type=" + type +
                ", resource='" + resource + '\'' +
                ", configurations=" + configurations +
                ", defaultConfiguration=" + defaultConfiguration +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdScenario() {
        return idScenario;
    }

    public void setIdScenario(long idScenario) {
        this.idScenario = idScenario;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public QSActionType getType() {
        return type;
    }

    public void setType(QSActionType type) {
        this.type = type;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Set<QSActionConfiguration> getConfigurations() {
        return configurations;
    }

    public void setConfigurations(Set<QSActionConfiguration> configurations) {
        this.configurations = configurations;
    }

    public QSActionConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public void setDefaultConfiguration(QSActionConfiguration defaultConfiguration) {
        this.defaultConfiguration = defaultConfiguration;
    }
}
