package hms.gui.forecast;

import hms.Messages;

/**
 * Shows the name of the zone configuration in the title of the zone element dialog.
 */
class ZoneNameChangeTask implements Runnable {
  final ZoneConfigDialog dialog;
  private final String name;

  ZoneNameChangeTask(ZoneConfigDialog dialog, String name) {
    this.dialog = dialog;
    this.name = name;
  }

  @Override
  public void run() {
    String title = Messages.getString("ZoneConfigElementsMD_Title");
    dialog.setTitle(title.concat(" [" + name + "]"));
  }
}
