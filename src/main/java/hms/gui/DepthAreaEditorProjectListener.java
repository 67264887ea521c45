package hms.gui;

import hms.model.project.analysis.AnalysisPointLink;
import hms.model.project.analysis.DepthAreaAnalysis;

/** DepthAreaEditorProjectListener class provides a link between project
 *  element changes and the editor dialog so the title can be
 *  updated in a timely fashion.
 */
class DepthAreaEditorProjectListener extends AnalysisPointLink
{
    /**
     * Set to null by detach(); setLabel then becomes a no-op.
     */
    private DepthAreaEditor owner;
    /**
     * Kept as given, while renames go through owner.
     */
    final DepthAreaEditor editor;

    /**
     * Constructor for class DepthAreaEditorProjectListener
     * @param d the dialog with whom this listener is associated.
     */
    public DepthAreaEditorProjectListener(DepthAreaEditor editor, DepthAreaEditor d,
                                      DepthAreaAnalysis depthAreaAnalysis)
    {
        // Attaches to the analysis so that renames reach setLabel.
        super(depthAreaAnalysis);
        this.editor = editor;

        owner = d;
    }
    /**
     * @see hms.model.project.analysis.AnalysisPointLink#detach()
     */
    @Override
    public void detach()
    {
        super.detach();
        owner = null;
    }
    /**
     * @param name the new name of the element.
     */
    @Override
    public void setLabel(String name)
    {
        try
        {
            // Throws a null pointer after detach, or after the dialog's project is cleared, and
            // that exception is swallowed below.
            owner.updateTitle();
        }
        catch (NullPointerException nupe)
        {
            // continue -- might not have owner during release
        }
    }
}
