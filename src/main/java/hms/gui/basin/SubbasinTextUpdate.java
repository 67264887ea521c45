/*
 * Shows the given text on a SnowMetPanel's subbasin label when run, and does nothing once the
 * panel is closed.
 */
package hms.gui.basin;

class SubbasinTextUpdate implements Runnable
{
  final SnowMetPanel owner;
  private final String text;

  SubbasinTextUpdate(SnowMetPanel snowMetPanel, String paramString)
  {
    this.owner = snowMetPanel; this.text = paramString; } 
  public void run() { if (this.owner.closed)
      return;
    this.owner.subbasinLabel.setText(this.text); }
}
