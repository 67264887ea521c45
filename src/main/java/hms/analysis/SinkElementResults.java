/*
 * Result record for a sink, built by SinkElement.disposeLinks.
 */
package hms.analysis;

public class SinkElementResults extends ArrayResultBase {

    public SinkElementResults() {
        super();
    }
}
