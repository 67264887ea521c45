/*
 * Forwards reservoir element events to the project explorer: routing-method and time changes
 * refresh the element's reservoir node, while a sediment-method change schedules a selection keyed
 * by the element's component type name and element name.
 */
package hms.gui.explorer;

import hec.heclib.util.HecTime;
import hms.model.basin.ReservoirListener;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.reservoir.ReservoirSediment;

/**
 * Relays reservoir element events to the explorer. After dispose() the delegate is null and the
 * handlers drop events through their NullPointerException catch.
 */
public class BasinExplorerListener extends ReservoirListener
{
  private ProjectExplorer delegate;

  public BasinExplorerListener(final ProjectExplorer explorer, final ReservoirElement element)
  {
    super(element);
    delegate = explorer;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    delegate = null;
  }

  protected String getBasinName()
  {
    return super.getElement().getName();
  }
  
  protected String getBasinNodeName()
  {
    // Casts the element to ReservoirElement, so this helper needs the listener to have been built
    // for a reservoir; the enum constant name serves as the node category.
    return ((ReservoirElement) super.getElement()).getComponentType().name();
  }

  @Override
  public void routingMethodChanged(final ReservoirRouting ee)
  {
    try
    {
      // The catch also absorbs a NullPointerException raised inside updateReservoirNode itself,
      // not only one from a disposed listener.
      delegate.updateReservoirNode((ReservoirElement)element);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }  
  }
  
  @Override
  public void sedimentMethodChanged(final ReservoirSediment ee)
  {
    try
    {
      delegate.scheduleSelect(getBasinNodeName(), getBasinName());
    }
    catch(NullPointerException e)
    {
      // do nothing
    }  
  }

  @Override
  public void onTimeChanged(HecTime modTime)
  {
    try
    {
      delegate.updateReservoirNode((ReservoirElement)element);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }
}
