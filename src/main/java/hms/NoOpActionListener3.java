/*
 * Action listener with an empty handler, so its events do nothing.
 */
package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener3 implements ActionListener {
    public void actionPerformed(ActionEvent evt) {

    }
}
