/*
 * Forwards the Edit button's action to the dialog's editForecast, which opens the selected
 * forecast's editor.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener2 implements ActionListener {
    final ForecastListDialog dialog;
    EditActionListener2( ForecastListDialog dialog ) {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed( ActionEvent e) {
        dialog.editForecast();
    }
}
