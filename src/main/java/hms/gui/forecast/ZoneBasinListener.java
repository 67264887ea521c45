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
  public void dispose() {
    super.dispose();
    // Once target is null every callback throws NullPointerException, which the handlers swallow,
    // so events after dispose are ignored.
    target = null;
  }

  @Override
  public void onNameChanged(String s) {
    try {
      target.refreshConfigurations();
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onZoneSelected(ZoneConfiguration zone) {
    try {
      // A selected configuration name is added to the controller's list.
      target.addConfigurationName(zone.getName());
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onRename(String oldname, String newname) {
    try {
      target.removeConfigurationName(oldname);
      target.addConfigurationName(newname);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void onZoneAdded(ZoneConfiguration zone) {
    try {
      String name = zone.getName();
      // A newly added configuration's name is removed from the controller's list.
      target.removeConfigurationName(name);
    }
    catch (NullPointerException npe) {}
  }

}
