/*
 * Runnable that enables or disables the editor's clay, silt, sand and gravel fields together, then
 * the cobble and boulder fields. Those last two are null unless the editor was built on the AGU 20
 * scale.
 */
package hms.gui.basin;

class EnabledUpdater implements Runnable {
  final SedimentGradeEditor owner;
  private final boolean enabled;

  EnabledUpdater(SedimentGradeEditor owner , boolean enabled) {
    this.owner = owner;
    this.enabled = enabled;
  }

  @Override
  public void run() {
    if (enabled) {
      owner.clayField.setEnabled(true);
      owner.siltField.setEnabled(true);
      owner.sandField.setEnabled(true);
      owner.gravelField.setEnabled(true);

      // A null cobble field throws before the boulder field is reached. The empty catch keeps the
      // four fields already set and ends the run.
      try {
        owner.cobbleField.setEnabled(true);
        owner.boulderField.setEnabled(true);
      }
      
      catch(NullPointerException np) {
        // cobble and boulder fields exist only on the AGU 20 scale
      }
    }

    else {
      owner.clayField.setEnabled(false);
      owner.siltField.setEnabled(false);
      owner.sandField.setEnabled(false);
      owner.gravelField.setEnabled(false);

      try {
         owner.cobbleField.setEnabled(false);
         owner.boulderField.setEnabled(false);
      }
      
      catch(NullPointerException np) {
         // cobble and boulder fields exist only on the AGU 20 scale
      }
    }
  }
}
