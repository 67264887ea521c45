/*
 * Gate listener bound to a gate structure, adding nothing to its base.
 */
package hms.model.basin.hydraulics;

public class DefaultGateListener extends GateListenerBase {

  public DefaultGateListener(GateStructure structure) {
    super(structure);
  }

}
