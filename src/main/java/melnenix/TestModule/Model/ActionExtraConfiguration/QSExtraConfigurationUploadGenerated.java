/*
 * Holds the size, extension and sending mode of an upload of generated data, with getters,
 * setters, a full constructor and an ordered map of the three values.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of an upload of generated data: its size in bytes, the file extension and the
 * sending mode ("STREAM" or "FILE").
 */
public class QSExtraConfigurationUploadGenerated extends QSExtraConfiguration {

    /**
     * As an int, the largest size it can hold is 2147483647 bytes, just under 2 GiB. It is 0 by
     * default and is not checked for zero or negative values.
     */
    int fileSize;
    String fileExtension;
    /**
     * Stored as given; null by default.
     */
    String sendingMode;

    @Override
    public String toString() {
        return "QSExtraConfigurationUploadGenerated{" +
                "fileSize=" + fileSize +
                ", fileExtension='" + fileExtension + '\'' +
                ", sendingMode='" + sendingMode + '\'' +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        // fileSize is autoboxed to Integer; keys come out in the order fileSize, fileExtension,
        // sendingMode.
        map.put("fileSize", fileSize);
        map.put("fileExtension", fileExtension);
        map.put("sendingMode", sendingMode);
        return map;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getSendingMode() {
        return sendingMode;
    }

    public void setSendingMode(String sendingMode) {
        this.sendingMode = sendingMode;
    }

    public QSExtraConfigurationUploadGenerated() {
    }

    public QSExtraConfigurationUploadGenerated(int fileSize, String fileExtension, String sendingMode) {
        this.fileSize = fileSize;
        this.fileExtension = fileExtension;
        this.sendingMode = sendingMode;
    }
}
