/*
 * Posted task that sets the owner's DSS path field initial text; it does nothing once the owner is
 * closed.
 */
package hms.gui.basin;

class SetPanelTextTask2 implements Runnable {

    final PairedDataPanel2 owner;
    private final String text;

    SetPanelTextTask2(PairedDataPanel2 v, String s) {
        owner = v;
        text = s;
    }

    @Override
    public void run() {

        if (owner.closed) {
            return;
        }

        owner.dssPathField.setInitialText(text);

    }

}
