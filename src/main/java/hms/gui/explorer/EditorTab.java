package hms.gui.explorer;

import hms.gui.basin.ElementPanel;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;

import javax.swing.JScrollPane;

/**
 * An editor tab of the explorer: the panel of one kind of method of an element, in the scroll
 * pane that the explorer's editor tabs hold.
 */
public class EditorTab<E extends BasinComponent> {

	/** The kind of tab, one of the ExplorerPanel tab kinds. */
	final int kind;
	final ElementPanel panel;
	final JScrollPane scroll;
	private final E element;
	private final BasinModel model;

	EditorTab(int kind, ElementPanel panel, E element, BasinModel model) {
		this.kind = kind;
		this.panel = panel;
		this.element = element;
		this.model = model;
		this.scroll = new JScrollPane(panel);
		this.scroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
	}

	/** @return the element the tab edits */
	public E getElement() {
		return element;
	}

	/** @return the basin model of the element */
	public BasinModel getBasinModel() {
		return model;
	}

	/** @return the name of the element the tab edits */
	public String getName() {
		return element == null ? model.name() : element.getName();
	}

	/** Lets the panel go: it drops its listeners and model references. */
	public void close() {
		// What a panel holds back until it is left (typed table values) is applied before it goes,
		// as the component editor applies its tabs. Element tabs were written when the focus left
		// the field edited in them (ExplorerPanel.commitEditor); their panels may show a network
		// older than the model's.
		if (element == null && panel.accept(hms.ChangeFlags.UNSAVED)) {
			panel.checkValues();
		}
		panel.release();
	}
}
