package hms.gui.basin;

/**
 * Applies the enable state on the event thread; enable true still disables the sgraph controls
 * when there are no tables.
 */
class SgraphEnableTask implements Runnable {
  final SgraphPanel owner;
  private final boolean enable;

  SgraphEnableTask ( SgraphPanel sp, boolean x)  {
    this.owner = sp;
    this.enable = x;
  }

  @Override
  public void run() {
    if(this.enable) {
      try {
       // disable sgraph list if there are no sgraph tables
         if (this.owner.sgraphCombo.getModel().getSize() > 1) {
           this.owner.sgraphCombo.setEnabled(true);
           this.owner.sgraphButton.setEnabled(true);
         } else {
           this.owner.sgraphCombo.setEnabled(false);
           this.owner.sgraphButton.setEnabled(false);
         }
      } catch (NullPointerException np) {
        // sgraph combo not set up correctly yet
      }
      try {
        this.owner.lagField.setEnabled(true);
      } catch (NullPointerException n) {
        // lag field not set up yet
      }

    }
    else{
      try {
        this.owner.sgraphCombo.setEnabled(false);
        this.owner.sgraphButton.setEnabled(false);
      }
      catch (NullPointerException np) {
        // sgraph combo not set up correctly yet
      }
      try {
        this.owner.lagField.setEnabled(false);
      }
      catch (NullPointerException n) {
        // lag field not set up yet
      }
    }
  }
}
