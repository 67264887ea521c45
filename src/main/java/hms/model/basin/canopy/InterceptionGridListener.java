package hms.model.basin.canopy;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

/**
 * The grid listener is attached to the grid and notifies the
 * parent that the grid has changed.
 */
class InterceptionGridListener extends GridEventListener
{
  private GridInterceptionCanopy canopy;


/**
 * Constructor for the interception grid listener.
 * @param parent The parent to notify.
 * @param grid The grid being watched.
 */
  public InterceptionGridListener(GridInterceptionCanopy parent, ParameterGrid grid)
  {
    super(grid);
    canopy = parent;
  } //End of Constructor

  @Override
  public void release()
  {
    super.release();
    // The link is dropped on release. setGridName releases the old listener before making a new
    // one.
    canopy = null;
  } //End release

  @Override
  public void setTitle(String title)
  {
    // Any change to the grid makes the canopy tell its owner's listeners to start over.
    canopy.refresh();
  } //End setTitle

  @Override
  public void setPath(String aPath)
  {
    canopy.refresh();
  } //End setPath

  @Override
  public void setKeyValue(String key, String value)
  {
    canopy.refresh();
  } // End setKeyValue

} /* End of InterceptionGridListener */
