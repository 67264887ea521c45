package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 *
 * Listens for actions from the 'Delete Trial' button as it submits a request
 * to the supplied OptimizerDialog for processing.
 *
 */
class DeleteButtonListener3 implements ActionListener {

   /**
    * Set once; every press goes to this dialog.
    */
   final BasinOptimizerDialog owner;

   /**
    * Create a listener for the supplied optimizer dialog.
    */
   DeleteButtonListener3( BasinOptimizerDialog default_owner ){
      this.owner = default_owner;
   }


   /**
    * User has selected the 'Delete' button. Forward this request to the
    * optimizer dialog for processing.
    *
    * @param ev is the ActionEvent raised by interacting with the 'Delete' button.
    */
   @Override
   public void actionPerformed( ActionEvent ev ) {
      // The button is enabled only while a row is selected, so onDelete has a name to look up.
      owner.onDelete();
   }

}
