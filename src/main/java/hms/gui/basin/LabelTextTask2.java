/*
 * Runnable that sets the grid panel's name label text, unless the panel is closed.
 */
package hms.gui.basin;

class LabelTextTask2 implements Runnable {
    
    final GridEntryPanel owner;
    
    private final String text;
    
    LabelTextTask2(GridEntryPanel p, String n) {
        owner = p;
        text = n;
    }
    
    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.nameLabel.setText(text);
    }
}
