/*
 * Runnable that passes the first string to the elevation field and the second to the elevation
 * units component through setInitialText, unless the owner GageEditorPanel is closed.
 */
package hms.gui.basin;

class SetPairTexts implements Runnable {
    final GageEditorPanel owner;
    private final String firstText;
    private final String secondText;

    SetPairTexts(GageEditorPanel latestOwner, String latestFirst, String latestSecond) {
        owner = latestOwner;
        firstText = latestFirst;
        secondText = latestSecond;
    }

    @Override
	public void run() {
        if (owner.closed) {
            return;
        }
        owner.elevationField.setInitialText(firstText);
        owner.elevationUnits.setInitialText(secondText);
       }

}
