/*
 * Holds three download settings, with getters, setters and a full constructor. getKeyValues lists
 * them in the order filename, fileExtension, threadNumber, which is also the order toString prints
 * them.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of a download action: the file to fetch from the test server and the number of
 * parallel connections.
 */
public class QSExtraConfigurationDownload extends QSExtraConfiguration {

    /**
     * The name and the extension are kept apart and nothing here joins them; both stay null until
     * set.
     */
    String filename;
    String fileExtension;
    /**
     * Defaults to 0; any int, including zero or a negative value, is stored without checks.
     */
    int threadNumber;

    @Override
    public String toString() {
        return "QSExtraConfigurationDownload{" +
                "filename='" + filename + '\'' +
                ", fileExtension='" + fileExtension + '\'' +
                ", threadNumber=" + threadNumber +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        // Built fresh on each call. threadNumber is autoboxed on put, so a value of 4 is read back
        // as Integer 4.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        map.put("filename", filename);
        map.put("fileExtension", fileExtension);
        map.put("threadNumber", threadNumber);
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

    public int getThreadNumber() {
        return threadNumber;
    }

    public void setThreadNumber(int threadNumber) {
        this.threadNumber = threadNumber;
    }

    public QSExtraConfigurationDownload() {
    }

    public QSExtraConfigurationDownload(String filename, String fileExtension, int threadNumber) {
        this.filename = filename;
        this.fileExtension = fileExtension;
        this.threadNumber = threadNumber;
    }
}
