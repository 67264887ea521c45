/*
 * Runnable that sets a GriddedShortwavePanel's name label to a fixed string, unless the panel has
 * already been released.
 */
package hms.gui.basin;

class LabelTextUpdater7 implements Runnable {

    final GriddedShortwavePanel owner;
  
    private final String text;
    
    LabelTextUpdater7(GriddedShortwavePanel owner, String text) {
      this.owner = owner;
      this.text = text;
    }
  
    @Override
    public void run() {
        if (owner.released)
            return;
        
        owner.nameLabel.setText(text);      
    }
 }
