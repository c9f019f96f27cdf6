/*
 * Holds four strings describing an upload of a bundled file, each with a getter and a setter, plus
 * a four-argument constructor. getKeyValues lists them in the order filename, fileExtension, url,
 * sendingMode.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of an upload of a file shipped with the app: the file, the URL to send it to
 * (optional) and the sending mode ("STREAM" or "FILE").
 */
public class QSExtraConfigurationUploadEmbedded extends QSExtraConfiguration {

    /**
     * All four are null after the no-argument constructor; a null url is kept as a null map value
     * rather than dropped.
     */
    String filename;
    String fileExtension;
    String url;
    /**
     * Any string is accepted; nothing here checks it against the two modes named in the class
     * comment or normalises its case.
     */
    String sendingMode;

    @Override
    public String toString() {
        return "QSExtraConfigurationUploadEmbedded{" +
                "filename='" + filename + '\'' +
                ", fileExtension='" + fileExtension + '\'' +
                ", url='" + url + '\'' +
                ", sendingMode='" + sendingMode + '\'' +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        map.put("filename", filename);
        map.put("fileExtension", fileExtension);
        map.put("url", url);
        map.put("sendingMode", sendingMode);
        return map;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSendingMode() {
        return sendingMode;
    }

    public void setSendingMode(String sendingMode) {
        this.sendingMode = sendingMode;
    }

    public QSExtraConfigurationUploadEmbedded() {
    }

    /**
     * Parameter order matches the key order of getKeyValues. All are strings, so the compiler
     * cannot catch a swap.
     */
    public QSExtraConfigurationUploadEmbedded(String filename, String fileExtension, String url, String sendingMode) {
        this.filename = filename;
        this.fileExtension = fileExtension;
        this.url = url;
        this.sendingMode = sendingMode;
    }
}
