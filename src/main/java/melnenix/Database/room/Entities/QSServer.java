package melnenix.Database.room.Entities;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.net.URL;

/**
 * A test server: its backend id, display name, base url and whether it also serves video tests.
 */
@Entity
public class QSServer implements Serializable {

    /**
     * An id of 0 marks an unsaved server, and Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * Primitive, so a server without a backend id reads 0 rather than null.
     */
    private long objectId;

    private String name;

    /**
     * Room stores this column only through a type converter for URL.
     */
    private URL url;

    /**
     * Read unboxed by the action factory and the server choice, so it starts at false rather than
     * null.
     */
    private Boolean video = false;

    /**
     * Room builds rows through this constructor.
     */
    public QSServer() {
    }

    /**
     * Hidden from Room so that only the no-arg constructor is used. It sets just the url, and
     * video stays false.
     */
    @Ignore
    public QSServer(URL url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "QSServer{" +
                "id=" + id +
                ", objectId=" + objectId +
                ", name='" + name + '\'' +
                ", url=" + url +
                ", video=" + video +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public Boolean getVideo() {
        return video;
    }

    public void setVideo(Boolean video) {
        this.video = video;
    }
}
