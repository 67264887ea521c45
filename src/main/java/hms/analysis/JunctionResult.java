package hms.analysis;

/**
 * Returned by JunctionElement.createSummary; it adds no fields to BaseRecord.
 */
public class JunctionResult extends BaseRecord {

    public JunctionResult() {
        super();
    }
}
