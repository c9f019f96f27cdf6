/*
 * Holds the requested file as a name and an extension, and exposes both through getters and
 * getKeyValues.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of a request action: the file requested.
 */
public class QSExtraConfigurationRequest extends QSExtraConfiguration {

    /**
     * Only the two-argument constructor sets this field, since it has no setter. After the
     * no-argument constructor it stays null, and getKeyValues maps "filename" to null.
     */
    String filename;
    String fileExtension;

    @Override
    public String toString() {
        return "QSExtraConfigurationRequest{" +
                "filename='" + filename + '\'' +
                ", fileExtension='" + fileExtension + '\'' +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        // A fresh map on each call, with keys in the order filename, then fileExtension.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        map.put("filename", filename);
        map.put("fileExtension", fileExtension);
        return map;
    }

    public String getFilename() {
        return filename;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public QSExtraConfigurationRequest() {
    }

    public QSExtraConfigurationRequest(String filename, String fileExtension) {
        this.filename = filename;
        this.fileExtension = fileExtension;
    }
}
