package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.FreqHypotheticalPrecipListener;

/**
 * Forwards frequency-storm option changes to a MetEditDialog.
 */
class PrecipDialogListener extends FreqHypotheticalPrecipListener
{
  final MetEditDialog owner;
  private MetEditDialog p;

  public PrecipDialogListener(MetEditDialog owner, MetEditDialog dialog, FreqHypotheticalPrecip precip)
  {
    super(precip);
    this.owner = owner;
    p = dialog;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // After dispose the dialog is null, so late events fall into the empty catch blocks below.
    p = null;
  }

  @Override
  public void durationOptionChanged(boolean enabled)
  {
    try
    {
      // Duration option, intensity duration and storm duration all change which cells may be
      // edited, so each one recomputes the cell states.
      p.updateCellStates(false);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void intensityDurationChanged(ParameterValue value)
  {
    try
    {
      p.updateCellStates(false);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void stormDurationChanged(ParameterValue value)
  {
    try
    {
      p.updateCellStates(false);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void unitOptionChanged(boolean enabled)
  {
    try
    {
      // A unit option change only relabels the headers; values are not refreshed here.
      p.updateHeaders();
    }
    catch (NullPointerException npe) {}
  }
}
