/*
 * Runnable that passes the first string to the latitude field and the second to the latitude units
 * component, both through setInitialText, unless the owner GageEditorPanel is closed.
 */
package hms.gui.basin;

class SetLabelTexts implements Runnable {
    final GageEditorPanel owner;
    private final String labelText;
    private final String secondText;
    
    SetLabelTexts(GageEditorPanel latestOwner, String latestFirst, String latestSecond) {
        owner = latestOwner;
        labelText = latestFirst;
        secondText = latestSecond;
    }
    
    @Override
	public void run() {
         if (owner.closed) {
            return;
        }
        owner.latitudeField.setInitialText(labelText);
        owner.latitudeUnits.setInitialText(secondText);
    }

}
