/*
 * Series record returned by SourceElement.disposeLinks, holding the flow summary.
 */
package hms.analysis;

public class SourceElementResults extends SeriesRecord {

    public SourceElementResults() {
        super();
    }
}
