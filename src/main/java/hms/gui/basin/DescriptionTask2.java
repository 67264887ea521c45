/*
 * Runnable that stores the given text as the description field's saved text, unless the owning
 * grid panel is already closed.
 */
package hms.gui.basin;

class DescriptionTask2 implements Runnable {
    
    final GridEntryPanel owner;
    
    private final String text;
    
    DescriptionTask2(GridEntryPanel p, String n) {
        owner = p;
        text = n;
    }
    
    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.descriptionField.setSavedText(text);
    }
}
