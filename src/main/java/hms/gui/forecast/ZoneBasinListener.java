package hms.gui.forecast;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;

class ZoneBasinListener extends BasinListener {

  final ZonePanelController owner;

  private ZonePanelController target;

  public ZoneBasinListener(ZonePanelController inTarget, ZonePanelController target, BasinModel i) {
    super(i);
    this.owner = inTarget;
    this.target = target;
  }

  @Override
  public void detach() {
    super.detach();
    // Once target is null every callback throws NullPointerException, which the handlers swallow,
    // so events after detach are ignored.
    target = null;
  }

  @Override
  public void onNameChanged(String s) {
    try {
      target.initWindow();
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onConfigurationAdded(ZoneConfiguration zone) {
    try {
      // An added configuration's name is added to the controller's list.
      target.addZoneName(zone.getName());
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onConfigurationRenamed(String oldname, String newname) {
    try {
      target.removeZoneName(oldname);
      target.addZoneName(newname);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onConfigurationRemoved(ZoneConfiguration zone) {
    try {
      String name = zone.getName();
      // A removed configuration's name is removed from the controller's list.
      target.removeZoneName(name);
    }
    catch (NullPointerException npe) {}
  }

}
