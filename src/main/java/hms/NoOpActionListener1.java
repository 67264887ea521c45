/*
 * Action listener with an empty handler, so its events do nothing.
 */
package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener1 implements ActionListener {
    public void actionPerformed(ActionEvent evt) {

    }
}
