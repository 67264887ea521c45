package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * Listens for actions from the 'Copy Trial' button as it submits a request
 * to the supplied OptimizerDialog for processing.
 *
 */
class CopyButtonListener3 implements ActionListener {

   /**
    * Set once; every press goes to this dialog.
    */
   final BasinOptimizerDialog owner;

   /**
    * Create a listener for the supplied optimizer dialog.
    */
   CopyButtonListener3( BasinOptimizerDialog default_owner ){
      this.owner = default_owner;
   }


   /**
    * User has selected the 'Copy' button. Forward this request to the
    * optimizer dialog for processing.
    *
    * @param ev is the ActionEvent raised by interacting with the 'Copy' button.
    */
   @Override
   public void actionPerformed( ActionEvent ev ) {
      // The button is enabled only while a row is selected, so onCopy has a name to look up.
      owner.onCopy();
   }
}
