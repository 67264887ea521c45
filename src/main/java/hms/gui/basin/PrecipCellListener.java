package hms.gui.basin;

import hec.heclib.util.HecDoubleArray;
import hms.ParameterValue;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.FreqHypotheticalPrecipListener;

/**
 * Forwards frequency-storm parameter changes to a FrequencyPanel so its fields and table follow
 * the model.
 */
class PrecipCellListener extends FreqHypotheticalPrecipListener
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
  public void dispose()
  {
    // Clearing the panel reference after detaching lets later events hit a null field and be
    // swallowed below.
    super.dispose();
    p = null;
  }
  
  @Override
  public void unitOptionChanged(boolean enabled)
  {
    // A NullPointerException here means the listener was disposed; the event is dropped on
    // purpose.
    try
    {
      // Units change first so the table refresh that follows formats values in the new units.
      p.updateUnits(false);
      p.refreshTable(true);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void seriesTypeChanged(boolean enabled)
  {
    try
    {
      p.updateSeriesType(false);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void durationOptionChanged(boolean enabled)
  {
    try
    {
      p.updateDurationOption(false);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void probabilityChanged(ParameterValue value)
  {
    try
    {
      p.updateProbability(false);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void intensityDurationChanged(ParameterValue value)
  {
    try
    {
      // Changing the intensity duration also changes which duration rows apply, so rows are
      // rebuilt after it.
      p.updateIntensityDuration(false);
      p.updateDurationRows(false, true);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void intensityPositionChanged(ParameterValue value)
  {
    try
    {
      p.updateIntensityPosition();
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void stormDurationChanged(ParameterValue value)
  {
    try
    {
      // Storm duration also limits the duration rows, so they are rebuilt right after.
      p.updateStormDuration(false);
      p.updateDurationRows(false, true);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void stormAreaChanged(ParameterValue value)
  {
    try
    {
      p.updateStormArea(false);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void depthsChanged(HecDoubleArray depths)
  {
    try
    {
      p.refreshDepths();
    }
    catch (NullPointerException npe) {}
  }
}
