package hms.gui.global;

import javax.swing.Icon;

/** Installs a new icon on the apply button in response to model events. */
class ApplyIconTask implements Runnable {

  final BasinElementEditor panel;

  /**
   * Icon to set
   */
  private final Icon icon;

  ApplyIconTask(BasinElementEditor target, Icon value) {
    panel = target;
    icon = value;
  }

  /** Set the icon on the editor's apply button. */
  @Override
  public void run() {
    // Runs on the event dispatch thread because setIcon queues this task.
    panel.applyButton.setIcon(icon);
  }
}
