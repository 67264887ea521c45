/*
 * A Runnable for the Swing event thread that removes the first entry in the host's list equal to a
 * forecast name by the name comparator; an absent name leaves the list unchanged.
 */
package hms.gui.deptharea;

import hms.model.data.DataUtil;

import javax.swing.DefaultListModel;

class RemoveListItemTask implements Runnable {
    final ForecastListHost host;
    private final String forecastName;

    RemoveListItemTask( ForecastListHost a_host, String a_forecastName ) {
        super();
        host = a_host;
        forecastName = a_forecastName;
    }

    @Override
    public void run() {
        DefaultListModel model = ( DefaultListModel ) ( host.forecastList.getModel() );
        int sSize = model.getSize();
        for ( int row = 0; row < sSize; ++row ) {
            String str = ( String ) ( model.getElementAt( row ) );
            if ( DataUtil.getNameComparator().equals( str, forecastName ) ) {
                // The selection is cleared first, so no row stays selected while the rows after
                // the removed one move up by one.
                host.forecastList.clearSelection();
                model.remove( row );
                break;
            }
        }
    }
}
