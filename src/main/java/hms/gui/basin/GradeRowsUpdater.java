/*
 * Runnable that rebuilds the editor's optional grade rows. It drops every component after the
 * first twelve, then appends the cobble and boulder label and field pairs when they exist and the
 * scale is AGU_20.
 */
package hms.gui.basin;

import hms.model.basin.sediment.SedimentGradeScaleType;

class GradeRowsUpdater implements Runnable {
  final SedimentGradeEditor owner;

  GradeRowsUpdater(SedimentGradeEditor owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }

    // remove existing components
    int count = owner.getComponentCount();
    if (count > 12) {
      // Removing index 12 repeatedly shifts later components down, so 16 components give four
      // passes. The first twelve are the caption, name and element rows plus the clay to gravel
      // pairs.
      for (int i = count; i > 12; i--) {
        owner.remove(12);
      }
    }

    if (owner.cobbleField != null && owner.basinSource.getSettings().getGradeScale().getScaleType().equals(SedimentGradeScaleType.AGU_20)) {
      owner.add(owner.cobbleLabel);
      owner.add(owner.cobbleField);
      owner.add(owner.boulderLabel);
      owner.add(owner.boulderField);
    }
  }
}
