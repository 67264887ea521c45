package hms.model.basin.reservoir;

/**
 * Link that stays registered with a reservoir component until detached.
 */
public class ReservoirBaseLink {
  /**
   * The component this link is registered with.
   */
  private ReservoirBase component;

  /**
   * Constructor. Registers with the component.
   * 
   * @param component Reservoir component
   */
  public ReservoirBaseLink(ReservoirBase component) {
    this.component = component;
    this.component.addListener(this);
  }

  /**
   * Calling it again does nothing, since the component reference is cleared.
   */
  public void detach() {
    if (this.component != null) {
    component.removeListener(this);
      this.component = null;
    }
  }
}
