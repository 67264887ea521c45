package hms.gui.global;

import hms.Messages;
import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * Keeps the temperature gage choices and names in the panel's table in step with the project's
 * gage events. Events for other gage types are ignored.
 */
class TemperatureGageChangeListener extends GageListener2 {

  protected SedimentSwatReachPanel controller;

  final SedimentSwatReachPanel owner;

  /**
   * @param owner The panel that owns this listener.
   * @param controller The panel refreshed on temperature gage changes.
   * @param dProj The project whose gages are watched.
   */
  public TemperatureGageChangeListener(SedimentSwatReachPanel owner,
      SedimentSwatReachPanel controller, DssProject dProj) {

    super(dProj);
    this.owner = owner;

    this.controller = controller;
  }

  /**
   * Detaches this listener and clears the reference to the panel.
   */
  @Override
  public void detach() {
    super.detach();
    // After detach, any later event throws NullPointerException on the null controller. The
    // handlers catch it and drop the event.
    controller = null;
  }

  /**
   * Refresh the table so that the names are correct.
   */
  @Override
  public void gageAdded(TimeSeriesGage tsg) {
    try {
      if (tsg.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
        controller.refreshTemperatureGageChoices();
      }
    } catch (NullPointerException x) {
      // The catch also covers a null gage or a null gage type.
      ; // ignore
    }
  }

  @Override
  public void gageRemoved(TimeSeriesGage tsg) {
    try {
      if (tsg.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
        controller.refreshTemperatureGageChoices();
        // Rows that named the removed gage switch to the localized no-name text.
        controller.renameTemperatureGage(tsg.getGageName(), Messages.getString("Global_SedimentSWATReach_TableNoName"));
      }
    } catch (NullPointerException x) {
      ; // ignore
    }
  }

  @Override
  public void gageRenamed(String old, TimeSeriesGage tsg) {
    try {
      if (tsg.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
        controller.refreshTemperatureGageChoices();
        controller.renameTemperatureGage(old, tsg.getGageName());
      }
    } catch (NullPointerException x) {
      ; // ignore
    }
  }
}
