/*
 * Runnable that, when the element's transform is kinematic wave, compares the loss method shown on
 * the panel with that of getLossRate2 and calls getKinematicLossValue only if they differ; a null
 * getLossRate2 or any other transform does nothing.
 */
package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.transform.TransformMethod;

class LossRateChangeChecker implements Runnable {
  final SubbasinPanel owner;
  private final BasinElement2 basin;
  
  LossRateChangeChecker(SubbasinPanel owner, BasinElement2 basin) {
    this.owner = owner;
    this.basin = basin;
  }
  
  @Override
  public void run() {
    LossRateBase UILoss = (LossRateBase)owner.getLossValue();
    if (basin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
      LossRateBase kClone = basin.getLossRate2();
      if (kClone != null) {
        if (!UILoss.getMethod().equals(kClone.getMethod())) {
          owner.getKinematicLossValue();
        }
      } 
    }
  }
}
