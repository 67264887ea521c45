/*
 * A Runnable that sets the owning panel's name label to the given text, and does nothing once the
 * panel has been released.
 */
package hms.gui.basin;

// Updates the panel's name label.
class NameLabelUpdater5 implements Runnable {
    
    private final String text;
    final PrecipGagesPanel owner;
    
    NameLabelUpdater5(PrecipGagesPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    
    @Override
    public void run() {
        if (this.owner.closed == true) {
            return;
        }
        
        this.owner.nameLabel.setText(this.text);
    }
}
