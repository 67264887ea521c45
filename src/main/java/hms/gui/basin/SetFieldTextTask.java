/*
 * Posted task that sets the owner's DSS file field initial text; it does nothing once the owner is
 * closed.
 */
package hms.gui.basin;

class SetFieldTextTask implements Runnable {

    final PairedDataPanel2 owner;
    private final String text;

    SetFieldTextTask(PairedDataPanel2 v, String s) {
        owner = v;
        text = s;
    }

    @Override
    public void run() {

        if (owner.closed) {
            return;
        }

        owner.dssFileField.setInitialText(text);

    }

}
