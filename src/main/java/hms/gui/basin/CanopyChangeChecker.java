/*
 * Runnable that, when the element's transform is kinematic wave, compares the canopy method shown
 * on the panel with that of getCanopy2 and calls getKinematicCanopyValue only if they differ; a
 * null getCanopy2 or any other transform does nothing.
 */
package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.transform.TransformMethod;

class CanopyChangeChecker implements Runnable {
  final SubbasinPanel owner;
  private final BasinElement2 basin;
  
  CanopyChangeChecker(SubbasinPanel owner, BasinElement2 basin) {
    this.owner = owner;
    this.basin = basin;
  }
  
  @Override
  public void run() {
    Canopy lastCanopyUI = (Canopy)owner.getCanopyValue();
    if (basin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
      Canopy kClone = basin.getCanopy2();
      if (kClone != null) {
        if (!lastCanopyUI.getCanopyMethod().equals(kClone.getCanopyMethod())) {
          owner.getKinematicCanopyValue();
        }
      }
    }
  }
}
