package hms.model.forecast;

import hms.model.ModelObserver;

/**
 * This class is an observer of forecast manager events, providing empty
 *   methods for each of the events.
 *   
 * @see ModelObserver
 */
public class ForecastListener extends ModelObserver {

  /**
   * Constructs a listener of the forecast manager.
   * 
   * @param manager The forecast manager observed.
   */
  public ForecastListener(ForecastManager manager) {
    super(manager);
  }

  /**
   * Returns the forecast manager this listener observes.
   * 
   * @return The observed forecast manager.
   */
  public ForecastManager getManager() {
    // The cast assumes the observed component is the ForecastManager passed to the constructor.
    return (ForecastManager)model;
  }

  public void forecastAdded(Forecast forecast) {}

  public void forecastRemoved(Forecast forecast) {}

  /**
   * Receives null when the selection is cleared.
   */
  public void forecastSelected(Forecast forecast) {}

  /**
   * Called when the current forecast is selected again, not when the selection is cleared.
   */
  public void forecastDeselected(Forecast forecast) {}

  /**
   * Called before the forecast's name changes, so getName still returns the old name.
   */
  public void forecastRenamed(Forecast forecast, String newName) {}

  public void forecastReplaced(Forecast forecast) {}

}
