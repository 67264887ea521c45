/*
 * Basin element attached to a source component whose flow, sediment and quality change callbacks,
 * invoked by that component's notifiers, do nothing here.
 */
package hms.model.basin;

public class SourceMethodListener extends AbstractBasinElement {

    public SourceMethodListener(SourceComponent owner) {
        super(owner);
    }

    public void onFlowMethodChanged(SourceFlowMethod method) {
    }

    public void onSedimentMethodChanged(SourceSedimentMethod method) {
    }

    public void onQualityMethodChanged(SourceQualityMethod method) {
    }

}
