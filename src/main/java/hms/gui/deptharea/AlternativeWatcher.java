/*
 * Keeps a ForecastListHost's list in step with analysis events from an AnalysisSource, acting only
 * on analyses whose type matches the host's analysis type. An added analysis puts its name into
 * the list, a cleared one takes it out, and a loaded one has its name replaced by the forecast
 * name it was given. detach unregisters through the superclass and then drops host.
 */
package hms.gui.deptharea;

import hms.model.ModelComponent;
import hms.model.project.analysis.Analysis;
import hms.model.project.analysis.AnalysisSource;

class AlternativeWatcher extends AnalysisSource {
    protected ForecastListHost host;
    final ForecastListHost outerHost;

    public AlternativeWatcher( ForecastListHost a_host, ForecastListHost a_sl, ModelComponent mc ) {
        super( mc );
        outerHost = a_host;
        host = a_sl;
    }

    @Override
    public void detach() {
        super.detach();

        host = null;
    }

    @Override
    public void setInput( Analysis analysis ) {
        // Needs host to be non-null, so this holds only until detach has run.
        if (analysis.getAnalysisType().equals(host.getAnalysisType()))
            host.insertListItem( analysis.getName() );
    }

    @Override
    public void clearInput( Analysis analysis ) {
        if (analysis.getAnalysisType().equals(host.getAnalysisType()))
            host.removeListItem( analysis.getName() );
    }

    @Override
    public void loadInput(Analysis analysis, String forecastName) {
        if (analysis.getAnalysisType().equals(host.getAnalysisType())) {
            // The remove is issued before the insert, so when both names are equal the list still
            // holds that name at the end.
            host.removeListItem(analysis.getName());
            host.insertListItem(forecastName);
        }
    }
}
