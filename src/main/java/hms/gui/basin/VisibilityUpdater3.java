/*
 * Shows or hides the width and side rows of a KwCollectPanel for a shape fixed when the runnable
 * was queued. It does the same work as the immediate branch of updateVisibility, but runs on the
 * event thread.
 */
package hms.gui.basin;

import hms.model.basin.KWShape;

class VisibilityUpdater3 implements Runnable
{
  final KwCollectPanel owner;

  private final KWShape shape;

  VisibilityUpdater3(KwCollectPanel p_owner, KWShape p_shape)
  {
    owner = p_owner;
    shape = p_shape;
  }

  @Override
  public void run()
  {
    // A disposed panel is left untouched.
    if (owner.disposed) return;
    KWShape c_shape = shape;
    if (c_shape.equals(KWShape.CIRCULAR))
    {
      owner.widthLabel.setVisible(true);
      owner.widthField.setVisible(true);
      owner.sideLabel.setVisible(false);
      owner.sideField.setVisible(false);
    }
    else if (c_shape.equals(KWShape.DEEP))
    {
      owner.widthLabel.setVisible(true);
      owner.widthField.setVisible(true);
      owner.sideLabel.setVisible(false);
      owner.sideField.setVisible(false);
    }
    else if (c_shape.equals(KWShape.RECTANGLE))
    {
      owner.widthLabel.setVisible(true);
      owner.widthField.setVisible(true);
      owner.sideLabel.setVisible(false);
      owner.sideField.setVisible(false);
    }
    else if (c_shape.equals(KWShape.TRAPEZOID))
    {
      owner.widthLabel.setVisible(true);
      owner.widthField.setVisible(true);
      owner.sideLabel.setVisible(true);
      owner.sideField.setVisible(true);
    }
    else if (c_shape.equals(KWShape.TRIANGLE))
    {
      owner.widthLabel.setVisible(true);
      owner.widthField.setVisible(true);
      owner.sideLabel.setVisible(false);
      owner.sideField.setVisible(false);
    }
  }
}
