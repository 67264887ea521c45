/*
 * Passes events from a FreqHypotheticalPrecip to a MetEditDialog: pause, duration and name changes
 * all call updateDurationLimits(false), and start calls refreshHeaders. After detach nulls p, each
 * handler's NullPointerException is caught and the event is ignored.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.MethodAdapter;

class PrecipDialogListener extends MethodAdapter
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
  public void detach()
  {
    super.detach();
    p = null;
  }

  @Override
  public void onPause(boolean enabled)
  {
    try
    {
      // The same call with false serves pause, duration and name events alike.
      p.updateDurationLimits(false);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onDurationChanged(ParameterValue value)
  {
    try
    {
      p.updateDurationLimits(false);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onNameChanged(ParameterValue value)
  {
    try
    {
      p.updateDurationLimits(false);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onStart(boolean enabled)
  {
    try
    {
      p.refreshHeaders();
    }
    catch (NullPointerException npe) {}
  }
}
