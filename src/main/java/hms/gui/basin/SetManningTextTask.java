/*
 * Writes Manning's n text into the panel's roughness field as initial text on the event thread,
 * unless the panel is disposed.
 */
package hms.gui.basin;

class SetManningTextTask implements Runnable {
  final KWReachPanel owner;
  private final String text;

  SetManningTextTask(KWReachPanel panel, String text) {
    this.owner = panel;
    this.text = text;
  }

  @Override
  public void run() {
    if(owner.disposed){
      //Panel is no longer being displayed.
      return;
    }
    owner.manningField.setInitialText(text);
  } //run
}
