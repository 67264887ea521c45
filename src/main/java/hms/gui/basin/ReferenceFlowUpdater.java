/*
 * Fills an ElementEditor's refLField and refQField from the strings handed in, and skips both
 * writes once the editor is closed.
 */
package hms.gui.basin;

class ReferenceFlowUpdater implements Runnable
{
	final ElementEditor owner;
	private final String l;
	private final boolean noResults;
	private final String q;

	ReferenceFlowUpdater(ElementEditor owner, String l, boolean noResults, String q)
	{
		this.owner = owner;

		this.l = l;
		this.noResults = noResults;
		this.q = q;
	}


	/**
	 * Updates the results fields.
	 */
	@Override
	public void run()
	{
		if(owner.closed) return;

		owner.refLField.setInitialText(l);

		// q is shown only when noResults is true; otherwise refQField is set to an empty string.
		if(noResults)
			owner.refQField.setInitialText(q);
		else
			owner.refQField.setInitialText("");
	}
}
