package hms.gui.basin;

/**
 * Resolves the method for sediment calculations that has been selected by the user.
 */
class SedimentMethodResolver implements Runnable {

	/** The DiversionElementPanel that owns this runnable. */
	final DiversionElementPanel owner;
	
  /** Constructs a new SedimentMethodResolver. */
  SedimentMethodResolver(DiversionElementPanel owner) {
    super();
    this.owner = owner;
  }

  /** Run method that implements the Runnable interface. */
  @Override
  public void run() { owner.resolveSedimentMethod(); }

}
