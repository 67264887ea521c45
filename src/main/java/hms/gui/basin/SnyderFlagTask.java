/*
 * Event-thread task that sets the initial text of a SnyderPanel's tulsaSlopeField and is skipped
 * when the panel is closed.
 */
package hms.gui.basin;

class SnyderFlagTask implements Runnable {
  final SnyderPanel owner;
  private final String text;

  SnyderFlagTask ( SnyderPanel sp, String x)  {
    this.owner = sp;
    this.text = x;
  }

  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    
    this.owner.tulsaSlopeField.setInitialText(this.text);
  }
}
