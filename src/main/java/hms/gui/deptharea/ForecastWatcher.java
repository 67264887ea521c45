/*
 * Passes ForecastManager events on to a ForecastListDialog: an added forecast's name is queued for
 * insertion, a removed one's for removal, and a rename removes the current name and then adds the
 * new one. Every callback goes through the dialog field, which detach sets to null after
 * unregistering. The resulting NullPointerException is caught, so events that arrive after detach
 * are dropped.
 */
package hms.gui.deptharea;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastListener;
import hms.model.forecast.ForecastManager;

class ForecastWatcher extends ForecastListener {
    protected ForecastListDialog dialog;
    final ForecastListDialog outerDialog;

    public ForecastWatcher( ForecastListDialog a_outerDialog, ForecastListDialog dialog, ForecastManager manager ) {
        super( manager );
        this.outerDialog = a_outerDialog;
        this.dialog = dialog;
    }

    @Override
    public void detach() {
        super.detach();

        dialog = null;
    }

    @Override
    public void forecastAdded( Forecast forecast ) {
        try {
            dialog.addForecastToList( forecast.getName() );
        } catch (NullPointerException e) { }
    }

    @Override
    public void forecastRemoved( Forecast forecast ) {
        try {
            dialog.removeForecastFromList( forecast.getName() );
        } catch (NullPointerException e) { }
    }

    @Override
    public void forecastRenamed( Forecast forecast, String newName ) {
        try {
            dialog.removeForecastFromList( forecast.getName() );
            dialog.addForecastToList( newName );
        } catch (NullPointerException e) { }
    }
}
