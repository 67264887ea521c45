package hms.model.data;

/**
 * Identifies the DataObject, determines the data type
 *
 */
public interface DataObject {
    public int dataType();
}
