package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 *
 * Listens for actions from the 'Messages' button as it submits a request
 * to the supplied OptimizerDialog for processing.
 *
 */
class MessageLogButtonListener implements ActionListener {

   /**
    * Set once; every press goes to this dialog.
    */
   final BasinOptimizerDialog owner;

   /**
    * Create a listener for the supplied optimizer dialog.
    */
   MessageLogButtonListener( BasinOptimizerDialog default_owner ){
      this.owner = default_owner;
   }


   /**
    * User has selected the 'Messages' button. Forward this request to the
    * optimizer dialog for processing.
    *
    * @param ev is the ActionEvent raised by interacting with the 'Messages' button.
    */
   @Override
   public void actionPerformed( ActionEvent ev ) {
      // The button is enabled only for a selected trial with an execution time, so onMessageLog
      // has a log to read.
      owner.onMessageLog();
   }

}
