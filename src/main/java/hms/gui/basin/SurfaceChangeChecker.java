/*
 * Runnable that, when the element's transform is kinematic wave, compares the surface method shown
 * on the panel with that of getSurface2 and calls getKinematicSurfaceValue only if they differ; a
 * null getSurface2 or any other transform does nothing.
 */
package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.transform.TransformMethod;

class SurfaceChangeChecker implements Runnable {
  final SubbasinPanel owner;
  private final BasinElement2 basin;
  
  SurfaceChangeChecker(SubbasinPanel owner, BasinElement2 basin) {
    this.owner = owner;
    this.basin = basin;
  }
  
  @Override
  public void run() {
    SurfaceComponent UISurface = (SurfaceComponent)owner.getSurfaceValue();
    if (basin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
      SurfaceComponent kClone = basin.getSurface2();
      if (kClone != null) {
        if (!UISurface.getSurfaceMethod().equals(kClone.getSurfaceMethod())) {
          owner.getKinematicSurfaceValue();
        }
      } 
    }  
  }
}
