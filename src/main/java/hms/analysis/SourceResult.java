/*
 * Summary record for a source; it adds no fields to BaseRecord.
 */
package hms.analysis;

public class SourceResult extends BaseRecord {

    public SourceResult() {
        super();
    }
}
