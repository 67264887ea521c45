package hms.gui;

import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.ProjectAdapter;

/*
* Subclass of a ModelAdapter that refreshes the hosting dialog's title
* when the model's name changes.
*/
class OptimizerChangeListener extends ProjectAdapter
{
   /**
    * Cleared by release, after which title refreshes silently do nothing.
    */
   private TrialEditorDialog dialog;

   final TrialEditorDialog owner;

   /**
    * @param viewGui
    *           The hosting dialog that will respond to model events.
    * @param tm
    *           The model associated with this editor.
    * 
    */
   public OptimizerChangeListener ( TrialEditorDialog owner,
                                    TrialEditorDialog viewGui, OptimizerTrial tm )
   {
      // The model is passed to the superclass, which handles model events.
      super(tm);
      this.owner = owner;
      this.dialog = viewGui; // hosting dialog
   }

   /**
    * Release model reference and call parent method.
    */
   @Override
   public void detach ()
   {
      super.detach();
      this.dialog = null;
   }

   /**
    * Refreshes the dialog title, ignoring null pointer exceptions.
    */
   @Override
   public void setName ( String name )
   {
      try
      {
         // The argument is not used; the title is rebuilt from the trial's current name.
         dialog.refreshTitle();
      }
      catch ( NullPointerException npe ) {}
   }
}
