package hms.gui.basin;

/**
 * Updates the text by passing the argument to the owner's TextField.
 */
class VelocityTextUpdater implements Runnable {

	/** The DiversionElementPanel that owns this runnable. */
	final DiversionElementPanel owner;
	
  /** The text to be displayed. */
  private final String velocityText;

  /**
   * Constructs a new VelocityTextUpdater with the specified arguments.
   *
   * @param   owner   The panel whose field is updated.
   * @param   text    The text to be displayed.
   */
  VelocityTextUpdater(DiversionElementPanel owner, String text) {
    super();
    this.owner = owner;
    velocityText = text;
  }

  /** Run method that implements the Runnable interface. */
  @Override
  public void run() {
    // The panel may have been released between queuing and running; then the field is left alone.
    if (owner.closed) return;
    // The owner's volume field receives the text; an empty string clears it.
    owner.maxVelocityField.setInitialText(velocityText);
  }

}
