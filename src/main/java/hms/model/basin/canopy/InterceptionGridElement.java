package hms.model.basin.canopy;

/**
 * This class defines an element that is observing a model using a grid.
 */
public class InterceptionGridElement extends InterceptionObserver {

  public InterceptionGridElement(InterceptionCapacityModel model) {
    super(model);
  }

/**
 * Notifies the element by passing the new grid name.
 * @param gridName The new grid name.
 */
  public void notifyGridChanged(String gridName) {
  }

} /* End of InterceptionGridElement */
