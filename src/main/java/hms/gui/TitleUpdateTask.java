/*
 * Applies a title that updateTitle has already computed to the forecast editor, on the event
 * dispatch thread.
 */
package hms.gui;

class TitleUpdateTask implements Runnable {

	final ForecastEditorFrame owner;
	private final String title;
	
	TitleUpdateTask(ForecastEditorFrame __owner, String __title)
	
	{ owner = __owner;
	  title = __title;
	}
	
	@Override
	public void run()
	
	{ owner.setTitle(title);
	}
	
}
