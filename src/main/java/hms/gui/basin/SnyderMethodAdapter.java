package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.transform.SnyderMethodType;
import hms.model.basin.transform.SnyderTransformListener;
import hms.model.basin.transform.TransformSource;

/**
 * Routes Snyder transform changes to the panel's update methods; after dispose every callback is
 * ignored.
 */
class SnyderMethodAdapter extends SnyderTransformListener {

  final SnyderPanel outer;

  private SnyderPanel target;

  public SnyderMethodAdapter(SnyderPanel sp, SnyderPanel sp0,
                             final TransformSource bm) {

    super(bm);
    outer = sp;
    this.target = sp0;
  }


  @Override
  public void dispose() {
    // A null target makes later callbacks throw inside their catch blocks and be dropped.
    super.dispose();
    this.target = null;
  }


  @Override
  public void onMethodChanged(final SnyderMethodType aVal) {

    // A method change can alter both labels and fields, so both are updated, labels first.
    try {
    target.updateLabels(false);
    target.updateFields(false);
    }
    catch (NullPointerException e) {
      // source was disposed
    }
  }

  @Override
  public void onPhaseA(final ParameterValue aVal) {

      try {
          target.updatePhaseA();
      }
      catch (NullPointerException e) {
      // source was disposed
    }
  }

  @Override
  public void onPhaseB(final ParameterValue aVal) {

    try {
      target.updatePhaseB();
    }
    catch (NullPointerException e) {
    // source was disposed
  }
  }

  @Override
  public void onPhaseC(final ParameterValue aVal) {

    // Phases C, D and E also refresh after updating; the other phases only update.
    try {
     target.updatePhaseC();
     target.refreshPhaseC();
    }
    catch (NullPointerException e) {
      // source was disposed
    }
  }

  @Override
  public void onPhaseD(final ParameterValue aVal) {

    try {
     target.updatePhaseD();
     target.refreshPhaseD();
    }
     catch (NullPointerException e) {
        // source was disposed
       }
  }

  @Override
  public void onPhaseE(final ParameterValue aVal) {

    try {
     target.updatePhaseE();
     target.refreshPhaseE();
    }
      catch (NullPointerException e) {
      // source was disposed
     }
  }

  @Override
  public void onPhaseF(final ParameterValue aVal) {

    try {
     target.updatePhaseF();
    }
      catch (NullPointerException e) {
       // source was disposed
    }
  }

  @Override
  public void onPhaseG(final ParameterValue aVal) {

    try {
     target.updatePhaseG();
    }
      catch (NullPointerException e) {
        // source was disposed
    }   
  }

  @Override
  public void onPhaseH(final ParameterValue aVal) {

    try {
     target.updatePhaseH();
    }
      catch (NullPointerException e) {
       // source was disposed
      }
  }
}
