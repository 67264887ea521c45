/*
 * Runnable that passes the first string to the longitude field and the second to the longitude
 * units component, both through setInitialText, unless the owner GageEditorPanel is closed.
 */
package hms.gui.basin;

class SetFieldTexts implements Runnable {
    final GageEditorPanel owner;
    private final String firstText;
    private final String secondText;
    
    SetFieldTexts(GageEditorPanel latestOwner, String latestFirst, String latestSecond) {
        owner = latestOwner;
        firstText = latestFirst;
        secondText = latestSecond;
    }

    @Override
	public void run() {
        if (owner.closed) {
            return;
        }
        owner.longitudeField.setInitialText(firstText);
        owner.longitudeUnits.setInitialText(secondText);
       }

}
