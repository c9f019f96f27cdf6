package qosi.fr.usingqosiframework.testResult.explaination.model;

/**
 * What one position of the explanation list shows: a header or an item (the adapter's type
 * constants), and its index in the header or item list.
 */
public class ViewType {
    /**
     * Index into the header list or the item list, depending on type.
     */
    private final int dataIndex;
    private final int type;

    public ViewType(int dataIndex, int type) {
        this.dataIndex = dataIndex;
        this.type = type;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public int getType() {
        return type;
    }
}
