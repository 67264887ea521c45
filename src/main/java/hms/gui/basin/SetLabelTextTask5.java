/*
 * Posted task that sets the owner's name label text, skipped if the owner has been closed.
 */
package hms.gui.basin;

class SetLabelTextTask5 implements Runnable {

    final PairedDataPanel2 owner;
    private final String text;

    SetLabelTextTask5(PairedDataPanel2 v, String s) {
        owner = v;
        text = s;
    }

    @Override
    public void run() {

        if (owner.closed) {
            return;
        }

        owner.nameLabel.setText(text);

    }

}
