/*
 * Runnable that always calls getTransformValue on the panel first, then, only when the element's
 * transform is kinematic wave, calls the kinematic canopy, surface and loss getters in that order.
 */
package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.transform.TransformMethod;

class TransformRefresher implements Runnable {
  final SubbasinPanel owner;
  private final BasinElement2 basin;

  TransformRefresher(SubbasinPanel owner, BasinElement2 basin) {
    this.owner = owner;
    this.basin = basin;
  }

  @Override
  public void run() {
   owner.getTransformValue();
   // clone Basin Parameters when transform method set to kinematic wave
   if (basin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
     owner.getKinematicCanopyValue();
     owner.getKinematicSurfaceValue();
     owner.getKinematicLossValue();   
   }
  }
}
