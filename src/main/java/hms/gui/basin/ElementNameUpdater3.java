package hms.gui.basin;

/**
 * A task to update the panel element name
 * components from the Swing event dispatch thread.
 * 
 */
class ElementNameUpdater3 implements Runnable {

  final CanopyParameterPanel owner;

  /** The string value to set for the name */
  private final String text;

  /**
   * Creates a new text label update task to
   * set the name label for the specified parent
   * basin element panel to the specified String.
   * 
   * @param owner the parent panel
   * @param text the basin element panel name
   */
  ElementNameUpdater3(CanopyParameterPanel owner, String text) {
    this.owner = owner;
    this.text = text;
  }
  
  /** Sets the value for the label */
  @Override
  public void run() {
      // The task can run after dispose. Because dispose sets released last, this check skips a
      // panel whose components are already gone.
      if (owner.released)
          return;
    
    owner.elementNameLabel.setText(text);
  }
}
