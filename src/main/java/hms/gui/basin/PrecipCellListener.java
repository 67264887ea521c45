/*
 * Passes events from a FreqHypotheticalPrecip to a FrequencyPanel. Start and gage changes call
 * refresh, stop calls syncSeriesType, pause calls syncUniform, an index change calls syncCenter, a
 * weight change calls updateAreaField and a values change calls refreshDepths. Duration and name
 * changes each resync one control and then call updateDepthTable(false, true). Each handler
 * catches NullPointerException, so events that arrive after detach has nulled p are ignored.
 */
package hms.gui.basin;

import hec.heclib.util.HecDoubleArray;
import hms.ParameterValue;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.MethodAdapter;

class PrecipCellListener extends MethodAdapter
{
  final FrequencyPanel owner;
  private FrequencyPanel p;

  public PrecipCellListener(FrequencyPanel owner, FrequencyPanel panel, FreqHypotheticalPrecip precip)
  {
    super(precip);
    this.owner = owner;
    p = panel;
  }

  @Override
  public void detach()
  {
    // The superclass detach runs first, and then the panel reference is dropped so later events
    // cannot reach the panel.
    super.detach();
    p = null;
  }
  
  @Override
  public void onStart(boolean enabled)
  {
    try
    {
      p.refresh();
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onStop(boolean enabled)
  {
    try
    {
      p.syncSeriesType(false);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onPause(boolean enabled)
  {
    try
    {
      p.syncUniform(false);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onGageChanged(ParameterValue value)
  {
    try
    {
      p.refresh();
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onDurationChanged(ParameterValue value)
  {
    try
    {
      p.syncIntensity(false);
      p.updateDepthTable(false, true);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onIndexChanged(ParameterValue value)
  {
    try
    {
      p.syncCenter(false);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onNameChanged(ParameterValue value)
  {
    try
    {
      p.syncDuration(false);
      p.updateDepthTable(false, true);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onWeightChanged(ParameterValue value)
  {
    try
    {
      p.updateAreaField();
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onValuesChanged(HecDoubleArray depths)
  {
    try
    {
      p.refreshDepths();
    }
    catch (NullPointerException npe) {}
  }
}
