/*
 * Applies one enabled flag, fixed when the object is built, to the eight editable widgets of a
 * KwCollectPanel. Because it is a Runnable, updateEnabledState can post the change to the Swing
 * event thread instead of making it on the calling thread.
 */
package hms.gui.basin;

class EnableUpdater implements Runnable
{
  final KwCollectPanel owner;

  private final boolean c_enabled;

  EnableUpdater(KwCollectPanel p_owner, boolean p_enabled)
  {
    owner = p_owner;
    c_enabled = p_enabled;
  }

  @Override
  public void run()
  {
    // The name label and the width and side labels are never changed here, only the editable
    // fields, the spinner and the shape combo.
    if (c_enabled)
    {
      owner.lengthField.setEnabled(true);
      owner.slopeField.setEnabled(true);
      owner.areaField.setEnabled(true);
      owner.reachesSpinner.setEnabled(true);
      owner.manningField.setEnabled(true);
      owner.shapeCombo.setEnabled(true);
      owner.widthField.setEnabled(true);
      owner.sideField.setEnabled(true);
    }
    else
    {
      owner.lengthField.setEnabled(false);
      owner.slopeField.setEnabled(false);
      owner.areaField.setEnabled(false);
      owner.reachesSpinner.setEnabled(false);
      owner.manningField.setEnabled(false);
      owner.shapeCombo.setEnabled(false);
      owner.widthField.setEnabled(false);
      owner.sideField.setEnabled(false);
    }
  }
}
