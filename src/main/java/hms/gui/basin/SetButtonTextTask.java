/*
 * Posted task that sets the owner's description field initial text, unless the owner has been
 * closed by the time it runs.
 */
package hms.gui.basin;

class SetButtonTextTask implements Runnable {

    final PairedDataPanel2 owner;
    private final String text;

    SetButtonTextTask(PairedDataPanel2 v, String s) {
        owner = v;
        text = s;
    }

    @Override
    public void run() {

        if (owner.closed) {
            return;
        }

        owner.descriptionField.setInitialText(text);

    }

}
