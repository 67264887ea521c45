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
  public void detach() {
    // A null target makes later callbacks throw inside their catch blocks and be dropped.
    super.detach();
    this.target = null;
  }


  @Override
  public void onMethodChanged(final SnyderMethodType aVal) {

    // A method change updates the method choice, then the field layout.
    try {
    target.syncMethodChoice(false);
    target.updateFieldLayout(false);
    }
    catch (NullPointerException e) {
      // source was disposed
    }
  }

  @Override
  public void onTpChanged(final ParameterValue aVal) {

      try {
          target.updateLag();
      }
      catch (NullPointerException e) {
      // source was disposed
    }
  }

  @Override
  public void onCpChanged(final ParameterValue aVal) {

    try {
      target.updateCoefficient();
    }
    catch (NullPointerException e) {
    // source was disposed
  }
  }

  @Override
  public void onStreamLengthChanged(final ParameterValue aVal) {

    // Length, centroid and slope are shown in both the Tulsa and the Fort Worth fields.
    try {
     target.updateTulsaLength();
     target.updateFtWorthLength();
    }
    catch (NullPointerException e) {
      // source was disposed
    }
  }

  @Override
  public void onCentroidLengthChanged(final ParameterValue aVal) {

    try {
     target.updateTulsaCentroid();
     target.updateFtWorthCentroid();
    }
     catch (NullPointerException e) {
        // source was disposed
       }
  }

  @Override
  public void onWeightedSlopeChanged(final ParameterValue aVal) {

    try {
     target.updateTulsaSlope();
     target.updateFtWorthSlope();
    }
      catch (NullPointerException e) {
      // source was disposed
     }
  }

  @Override
  public void onPercentSandChanged(final ParameterValue aVal) {

    try {
     target.updateFtWorthSand();
    }
      catch (NullPointerException e) {
       // source was disposed
    }
  }

  @Override
  public void onPercentUrbanChanged(final ParameterValue aVal) {

    try {
     target.updateFtWorthUrbanization();
    }
      catch (NullPointerException e) {
        // source was disposed
    }   
  }

  @Override
  public void onPercentChannelChanged(final ParameterValue aVal) {

    try {
     target.updateTulsaChannelization();
    }
      catch (NullPointerException e) {
       // source was disposed
      }
  }
}
