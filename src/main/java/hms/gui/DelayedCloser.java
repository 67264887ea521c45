package hms.gui;

class DelayedCloser implements Runnable
{
   final CompletionUpdater owner;

   DelayedCloser ( CompletionUpdater owner )
   {
      this.owner = owner;
   }

   public void run ()
   {
      // now wait a bit so user sees the full bar, and then close
      try
      {
         // Waits closeDelay milliseconds; an interruption only shortens the wait.
         Thread.sleep(owner.owner.closeDelay);
      }
      catch ( InterruptedException ie ) {}
      owner.owner.close();
   }
}
