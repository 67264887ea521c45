package hms.gui.deptharea;

import hms.model.data.DataUtil;

import javax.swing.DefaultListModel;

/**
 * Invoked later by the AWT EventQueue via the AWT thread.
 * Adds a single item to the list model.
 *
 */
class AddOptimizerRunnable implements Runnable {

   final BasinOptimizerDialog owner;

   private final String optimizerName;

   /**
    * Thru the constructor, define the runnable.
    *
    * @param optimizerName is an optimizer name <code>String</code>.
    */
   AddOptimizerRunnable( BasinOptimizerDialog default_owner, String optimizerName ) {
      this.owner = default_owner;
      this.optimizerName = optimizerName;
   }


   /**
    * Add to 'owner's list object a single item in alphabetical order via the event
    * thread.
    */
  @Override
  public void run() {

     DefaultListModel model = ( DefaultListModel )this.owner.optimizerList.getModel();
     int size = model.getSize();

     // Runs on the event thread; assumes the model is already sorted by the name comparator.
     if( size == 0 )                //Empty model
        model.addElement( optimizerName );
     else if( size == 1 ) {    //Model with one entry
        String currentName = ( String )model.get( 0 );
        // With one entry the new name goes after it only if the entry sorts before it; equal names
        // go first.
        if( DataUtil.getNameComparator().compare( currentName, optimizerName ) < 0 )
           model.add( 1, optimizerName );
        else
           model.add( 0, optimizerName );
     }
     else {                    //Model with multiple entries
        boolean inserted = false;
        for( int index = 0; index < size; index++ ) {
           String currentName = ( String )model.get( index );
           // The name is inserted before the first entry that sorts after it, so equal names
           // follow existing ones; e.g. adding "b" to [a, c] gives [a, b, c].
           if( DataUtil.getNameComparator().compare( currentName, optimizerName ) > 0 ) {
              model.add( index, optimizerName );
              inserted = true;
              break;
           }
        }
        // Nothing sorted after the name, so it belongs at the end.
        if( !inserted ) model.addElement( optimizerName );
     }

  }
}
