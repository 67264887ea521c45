/*
 * Sets the gage table panel's name label to the given text on the Swing event thread, skipping the
 * change once the panel is closed.
 */
package hms.gui.basin;

class LabelTextUpdater3
  implements Runnable
{
  final GageSubbasinPanel owner;
  private final String text;

  LabelTextUpdater3(GageSubbasinPanel panel, String text)
  {
    this.owner = panel;
    this.text = text;
  }

  @Override
  public void run()
  {
    if (this.owner.closed)
    {
      return;
    }
    this.owner.nameLabel.setText(this.text);
  }
}
