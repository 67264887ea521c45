package hms.gui.basin;

/**
 * Sets the snow panel's subbasin label text, doing nothing once the panel is closed.
 */
class TextSetter2 implements Runnable
{
  final SnowMetPanel owner;
  private final String text;

  TextSetter2(SnowMetPanel snowMetPanel, String paramString)
  {
    this.owner = snowMetPanel; this.text = paramString; } 
  public void run() { if (this.owner.closed)
      return;
    this.owner.subbasinLabel.setText(this.text); }
}
