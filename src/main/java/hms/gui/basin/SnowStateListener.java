/*
 * Forwards snow state changes and a name update to a snow meteorology panel. Lapse rate and index
 * precipitation changes trigger the matching refresh, and onText sets the subbasin name.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.SnowStateAdapter;

class SnowStateListener extends SnowStateAdapter
{
  final SnowMetPanel owner;
  private SnowMetPanel target;

  public SnowStateListener(SnowMetPanel owner, SnowMetPanel paramSnowMetPanel, EnergyBudgetSnow paramSnowState)
  {
    super(paramSnowState);
    this.owner = owner;
    this.target = paramSnowMetPanel;
  }
  /**
   * After dispose nulls the target, each callback raises a NullPointerException that its catch
   * swallows, so later events have no effect.
   */
  @Override
  public void dispose() {
    super.dispose();
    this.target = null;
  }
  @Override
  public void lapseRateChanged(ParameterValue paramParameterValue) {
    try {
      this.target.refreshLapse();
    }
    catch (NullPointerException localNullPointerException) {
    }
  }
  @Override
  public void indexPrecipitationChanged(ParameterValue paramParameterValue) {
    try {
      this.target.refreshPrecipIndex();
    }
    catch (NullPointerException localNullPointerException) {
    }
  }
  public void onText(String paramString) {
    try {
      this.target.setSubbasinName(paramString);
    }
    catch (NullPointerException localNullPointerException)
    {
    }
  }
}
