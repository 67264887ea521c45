package hms.gui.deptharea;

import hms.model.data.DataUtil;

import javax.swing.DefaultListModel;

/**
 * Invoked later by the AWT EventQueue via the AWT thread.
 * Removes a single item from the list model.
 *
 */
class RemoveOptimizerRunnable implements Runnable {

   final BasinOptimizerDialog owner;

   private final String optimizerName;

   /**
    * Thru the constructor, define the runnable.
    *
    * @param optimizerName is an optimizer name <code>String</code>.
    */
   RemoveOptimizerRunnable( BasinOptimizerDialog default_owner, String optimizerName ){
      this.owner = default_owner;
      this.optimizerName = optimizerName;
   }


   /**
    * Remove from 'owner's list object a single item via the event thread.
    */
   @Override
   public void run() {
      // The cast holds because buildLayout always installs a DefaultListModel.
      DefaultListModel model = ( DefaultListModel )this.owner.optimizerList.getModel();
      int size = model.getSize();

      /* loop until we locate our target name and remove it from the list */
      for( int i = 0; i < size; i++ ) {
         String currentName = ( String )model.getElementAt( i );
         // Only the first match is removed; an unmatched name leaves the list unchanged.
         if( DataUtil.getNameComparator().equals( currentName, optimizerName ) ) {
            // The selection is cleared before removing so the buttons are disabled again through
            // valueChanged.
            owner.optimizerList.clearSelection();
            model.remove( i );
            break;
         }
      }
   }

}
