package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close asks about unsaved edits before the frame is disposed. It serves the forecast editor
 * frame, or a component editor.
 */
class CloseButtonListener implements ActionListener {

	final ForecastEditorBuilder owner;

	final ComponentEditor editor;

	CloseButtonListener(ForecastEditorBuilder __owner)
	
	{ owner = __owner;
	  editor = null;
	}

	CloseButtonListener(ComponentEditor __editor)

	{ owner = null;
	  editor = __editor;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	
	{ if (editor != null) {
	    editor.close(true);
	    return;
	  }
	  owner.owner.close(true);
	}
}
