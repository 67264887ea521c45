/*
 * A Runnable, queued for the Swing event thread, that inserts one forecast name into the dialog's
 * list model at its sorted place, using the project's name comparator.
 */
package hms.gui.deptharea;

import hms.model.data.DataUtil;

import javax.swing.DefaultListModel;

class InsertDialogItemTask implements Runnable {
    final ForecastListDialog dialog;
    private final String forecastName;

    InsertDialogItemTask( ForecastListDialog dialog, String a_forecastName  ) {
        super();
        this.dialog = dialog;
        forecastName = a_forecastName;
    }

    @Override
    public void run() {
        DefaultListModel model = (DefaultListModel) (dialog.forecastList.getModel());
        int sSize = model.getSize();
        if ( 0 == sSize ) {
            model.addElement( forecastName );
        }
        else if ( 1 == sSize ) {
            String str = (String) ( model.get( 0 ) );
            // With one entry, a name that sorts after it goes to index 1; otherwise, including an
            // equal name, it goes to index 0.
            if ( DataUtil.getNameComparator().compare( str, forecastName ) < 0 )
                model.add( 1, forecastName );
            else
                model.add( 0, forecastName );
        }
        else {
            boolean added = false;
            // Inserts before the first entry that sorts strictly after the name, so an equal name
            // goes after the existing one, and it is appended when none is larger. Example: [a, c]
            // plus b stops at row 1, giving [a, b, c].
            for ( int row = 0; row < sSize; ++ row ) {
                String str = (String) ( model.get( row ) );
                if ( DataUtil.getNameComparator().compare( str, forecastName ) > 0 ) {
                    model.add( row, forecastName );
                    added = true;
                    break;
                }
            }

            if ( !added )
                model.addElement( forecastName );
        }
    }

}
