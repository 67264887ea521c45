package hms.gui.basin;

/**
 * Updates the text by passing in the argument to the owner's flow text field.
 */
class FlowTextUpdater implements Runnable {

	/** The DiversionElementPanel that owns this runnable. */
	final DiversionElementPanel owner;

  /** The text to be displayed. */
  private final String flowText;

  /**
   * Constructs a new FlowTextUpdater for the specified arguments.
   *
   * @param   owner   The panel whose field is updated.
   * @param   text    The text to be displayed.
   */
  FlowTextUpdater(DiversionElementPanel owner, String text) {
    super();
    this.owner = owner;
    flowText = text;
  }

  /** Run method that implements the Runnable interface. */
  @Override
  public void run() {
    // A closed panel is ignored, so no field is written after release.
    if (owner.closed) return;
    // An empty string clears the max flow field.
    owner.maxFlowField.setInitialText(flowText);
  }

}
