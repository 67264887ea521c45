/*
 * A Runnable for the Swing event thread that removes the first list entry equal to a forecast name
 * under the project's name comparator; a name not in the list changes nothing.
 */
package hms.gui.deptharea;

import hms.model.data.DataUtil;

import javax.swing.DefaultListModel;

class RemoveDialogItemTask implements Runnable {
    final ForecastListDialog dialog;
    private final String forecastName;

    RemoveDialogItemTask( ForecastListDialog dialog, String a_forecastName ) {
        super();
        this.dialog = dialog;
        forecastName = a_forecastName;
    }

    @Override
    public void run() {
        DefaultListModel model = ( DefaultListModel ) ( dialog.forecastList.getModel() );
        int sSize = model.getSize();
        for ( int row = 0; row < sSize; ++row ) {
            String str = ( String ) ( model.getElementAt( row ) );
            if ( DataUtil.getNameComparator().equals( str, forecastName ) ) {
                // When a row was selected, clearing the selection fires valueChanged with no
                // selection, which turns the dialog's per-item buttons off before the entry is
                // removed.
                dialog.forecastList.clearSelection();
                model.remove( row );
                break;
            }
        }
    }
}
