/*
 * Event-thread task that sets the initial text of a SnyderPanel's tulsaLengthField and is skipped
 * when the panel is closed.
 */
package hms.gui.basin;

class SnyderTextTask implements Runnable {
  final SnyderPanel owner;
  private final String text;

  SnyderTextTask ( SnyderPanel sp, String x)  {
    this.owner = sp;
    this.text = x;
  }

  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    
    this.owner.tulsaLengthField.setInitialText(this.text);
  }
}
