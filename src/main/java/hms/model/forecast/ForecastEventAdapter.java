/*
 * Adapts a forecast observer so that every forecast event has a handler that does nothing. It
 * extends SnapshotObserver and hands the observed forecast to it. A subclass overrides only the
 * handlers for the events it cares about and inherits empty bodies for the rest.
 */
package hms.model.forecast;

import hec.heclib.util.HecTime;

import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ProgramSettings;
import hms.model.project.SnapshotObserver;

import java.util.TimeZone;

/**
 * This class is an observer of forecast events - since most forecast objects
 *   observing events are only interested in one or few modifications, this
 *   class provides empty methods for each of the events.
 */
public class ForecastEventAdapter extends SnapshotObserver {

  /**
   * The forecast goes straight to the SnapshotObserver constructor, and no field here keeps a
   * copy.
   */
  public ForecastEventAdapter(Forecast forecast) {
    super(forecast);
  }

  /**
   * Only delegates, so a subclass overriding detach should still call super.detach() to keep the
   * superclass behaviour.
   */
  @Override
  public void detach() {
    super.detach();
  }

  public void nameChanged(String oldName, String newName) {}

  public void descriptionChanged(String description) {}

  public void basinModelChanged(String name) {}

  public void meteorologicModelChanged(String name) {}

  public void zoneConfigurationChanged(String name) {}

  public void zoneChanged(String name) {}

  /**
   * Each adjustment kind has two handlers: the value arrives as a String, and its on/off state
   * arrives separately as a boolean.
   */
  public void lossAdjustmentChanged(String value) {}

  public void lossAdjustmentEnabled(boolean enabled) {}

  public void transformAdjustmentChanged(String value) {}

  public void transformAdjustmentEnabled(boolean enabled) {}

  public void baseflowAdjustmentChanged(String value) {}

  public void baseflowAdjustmentEnabled(boolean enabled) {}

  public void routingAdjustmentChanged(String value) {}

  public void routingAdjustmentEnabled(boolean enabled) {}

  /**
   * Takes no argument, so an overriding handler must read any changed adjustment state from the
   * forecast itself.
   */
  public void adjustmentsChanged() {}

  public void methodCategoryChanged(ComputationMethodCategory category) {}

  public void startTimeChanged(HecTime time) {}

  public void forecastTimeChanged(HecTime time) {}

  public void endTimeChanged(HecTime time) {}

  public void timeIntervalChanged(int interval) {}

  public void lookbackPeriodChanged(int period) {}

  public void blendingPeriodChanged(int period) {}

  public void timeZoneChanged(TimeZone zone) {}

  public void gageChanged(String name) {}

  public void computeStarted() {}

  public void resultsCleared() {}

  /**
   * The per-adjustment handlers receive the ForecastAdjustment involved, so overrides can tell
   * which one changed.
   */
  public void adjustmentAdded(ForecastAdjustment adjustment) {}

  public void adjustmentRemoved(ForecastAdjustment adjustment) {}

  public void adjustmentModified(ForecastAdjustment adjustment) {}

  public void adjustmentSelected(ForecastAdjustment adjustment) {}

  public void adjustmentDeselected(ForecastAdjustment adjustment) {}

  public void adjustmentEnabled(ForecastAdjustment adjustment) {}

  public void adjustmentDisabled(ForecastAdjustment adjustment) {}

  public void adjustmentReplaced(ForecastAdjustment adjustment) {}

  public void methodChanged(String category, ComputationMethod method) {}

  public void settingsChanged(ProgramSettings settings) {}

  public void fileNameChanged(String name) {}

  public void logFileNameChanged(String name) {}

  public void modifiedChanged(boolean modified) {}

  public void reservoirChanged(ReservoirAdjustment reservoir) {}

  /**
   * Removal has two separate handlers, reservoirRemoving and reservoirRemoved; a subclass may
   * override either or both.
   */
  public void reservoirRemoving(String name) {}

  public void reservoirRemoved(String name) {}

  public void blendingChanged() {}

  public void blendingEnabledChanged(boolean enabled) {}

  public void gridWriteIntervalChanged(int interval) {}

  public void gridWriteTimeShiftChanged(int shift) {}

  public void reservedNameChanged(String name) {}

  /**
   * Like every other handler here, it ignores its argument and returns at once.
   */
  public void fPartChanged(String fPart) {}
}
