/*
 * Event-thread task that sets the initial text of an editor's growthCorrectField, and does nothing
 * once the editor is closed.
 */
package hms.gui.basin;

class OutlineTextTask implements Runnable {
  final BasinAlgaeEditor owner;
  private final String text;

  OutlineTextTask ( BasinAlgaeEditor bae, String x)  {
    this.owner = bae;
    this.text = x;
  }

  @Override
  public void run() {
    if (owner.closed) return;
    
    this.owner.growthCorrectField.setInitialText(this.text);
  }
}
