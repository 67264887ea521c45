/*
 * Closes the listener's editor frame without a save prompt; does nothing once the listener is
 * detached.
 */
package hms.gui;

class ProjectChangeTask implements Runnable {

	final ProjectChangeListener4 owner;

	ProjectChangeTask(ProjectChangeListener4 __owner)
	
	{ owner = __owner;
	}

	@Override
	public void run()
	
	{ try { owner.owner.close(false); }
	  catch(NullPointerException npe) { }
	}
	
}
