/*
 * Base Swing panel for graphs of compute results, tied to one alternative and, for forecast or
 * depth-area computes, to a key that picks the results within it. Each constructor records the
 * alternative, key and data name and builds two listeners, which releaseResources detaches and
 * closeWindow uses before telling the parent window to refresh. Subclasses fill graphPanel and
 * implement updateGraph; the other methods all act on that panel for mouse modes, the properties
 * dialog, printing, Windows clipboard export as a scaled metafile, axis markers and time windows.
 * The line-property factories share a numbered style code that picks a dash pattern and a point
 * symbol. The schedule methods clear the cached result count and queue work on the Swing event
 * thread, so the next getResultCount looks the element up again.
 */
package hms.gui.results;

import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dWMFGraphics2D;
import hec.gfx2d.PlotPropertiesDialog;
import hec.gfx2d.Viewport;
import hec.heclib.util.HecTime;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.ParameterValue;
import hms.analysis.BasinElement;
import hms.gui.Refreshable;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import rma.util.RMAIO;
import rma.util.wmf.WMF;

public abstract class GraphPanelBase
    extends JPanel
    implements Printable
{
    //Initialize the open data we are showing
    protected AbstractSnapshot alternative;
    /**
     * Keys that select results inside the alternative; the first constructor sets both to empty
     * strings, and the second sets the one that matches the compute type.
     */
    protected String forecastKey;
    protected String depthAreaKey;
    protected String dataName;
    /**
     * Cached result of getResultCount, where zero means nothing cached; each schedule method
     * resets it to zero.
     */
    protected int cachedCount;

    //Set the panel active
    protected boolean enabled = true;

    //Initialize the graph panel
    protected G2dPanel graphPanel;

    /**
     * Window told to refresh when this panel closes; cleared by releaseResources.
     */
    private Refreshable parentWindow;
    /**
     * Listeners created in the constructors and kept so releaseResources can detach them.
     */
    private ResultsTimeListener2 dataListener;
    private ResultsManagerListener engineListener;

    /**
     * Constructor
     * <br>For Alternative Level Results Graph
     * @param parent Refreshable
     * @param alternative AbstractSnapshot
     * @param name String
     */
    public GraphPanelBase( Refreshable parent, AbstractSnapshot alternative, String name )
    {
        // Alternative-level results need no key, so both keys are set to empty strings and the
        // lookups pass them unused.
        this.parentWindow = parent;
        this.alternative = alternative;
        forecastKey = "";
        depthAreaKey = "";
        dataName = name;

        // The listeners are built after alternative is set because the time listener is handed it
        // along with this panel.
        dataListener = new ResultsTimeListener2( this, this.alternative, this );
        engineListener = new ResultsManagerListener( this, Hms.hmsEngine(), this );
    }


    /**
     * Constructor
     * <br>For Forecast Level Results Graph
     * <br>For Depth Area Level Results Graph
     * @param parent Refreshable
     * @param alternative AbstractSnapshot
     * @param key String
     * @param name String
     */
    public GraphPanelBase( Refreshable parent, AbstractSnapshot alternative, String key, String name )
    {
        this.parentWindow = parent;
        this.alternative = alternative;

        //Set the key if its forecast or a depth area
        if( this.alternative.getComputeType().equals( ComputeType.DEPTH_AREA ) )
        {
            depthAreaKey = key;
            forecastKey = "";
        }
        else if( this.alternative.getComputeType().equals( ComputeType.FORECAST ) )
        {
            forecastKey = key;
            depthAreaKey = "";
        }

        dataName = name;

        // Built last, as in the first constructor, once alternative and the keys are in place.
        dataListener = new ResultsTimeListener2( this, this.alternative, this );
        engineListener = new ResultsManagerListener( this, Hms.hmsEngine(), this );
    }


    /**
     * Update the graph.
     * <br>all descendents must implement this
     */
    public abstract void updateGraph();


    /**
     * Copy the graph to the clipboard as a scaled Windows metafile
     * <br>Only done on Windows
     */
    public void copyToClipboard( Clipboard clipboard )
    {
        // The clipboard export needs the Windows metafile clipboard, so on any other os.name the
        // call does nothing.
        String os = System.getProperty( "os.name" ).toLowerCase();
        if( os.startsWith( "windows" ) )
        {
            // The CLIPBOARD_SCALE system property sets the enlargement, with 4 passed as the
            // fallback when it is absent or unreadable.
            int scale = RMAIO.parseInt( System.getProperty( "CLIPBOARD_SCALE" ), 4 );
            WMF wmf = createWmfImage( scale );
            Dimension d = graphPanel.getSize();
            int width = d.width;
            int height = d.height;
            int resolution = Toolkit.getDefaultToolkit().getScreenResolution();
            // The placeable header uses the same scaled size as createWmfImage, including the
            // extra 50 units of height. For a 600 by 400 panel at scale 4 on a 96 dpi screen it is
            // written as 2400 by 1650 at resolution 384.
            wmf.writePlaceableWMFToClipboard( 0, 0, scale * width, scale * height + 50, scale * resolution );
        }
    }


    /**
     * This function changes the mouse adapter for the box zoom adapter
     */
    public void enableZoomMouse()
    {
        // Only direct children of graphPanel that are G2dComponent get the box-zoom adapter, which
        // is named by class name; nested components are not searched.
        Component[] components = graphPanel.getComponents();
        if( components == null )
        {
            return;
        }
        for( int i = 0; i < components.length; i++ )
        {
            Component compObj = components[i];
            if( compObj instanceof G2dComponent )
            {
                ( ( G2dComponent )compObj )
                    .setMouseAdapter( "hms.gui.results.HmsGraphZoomAdapter" );
            }
        }
    }


    /**
     * This function changes the mouse adapter for the pointer mouse adapter
     */
    public void enablePointerMouse()
    {
        // Same walk as enableZoomMouse but installs the pointer adapter, which switches the graph
        // back from zoom mode.
        Component[] components = graphPanel.getComponents();
        if( components == null )
        {
            return;
        }
        for( int i = 0; i < components.length; i++ )
        {
            Component compObj = components[i];
            if( compObj instanceof G2dComponent )
            {
                ( ( G2dComponent )compObj )
                    .setMouseAdapter( "hec.gfx2d.G2dPointerAdapter" );
            }
        }
    }


    /**
     * Show Dialog to allow user to edit the graphs properties
     */
    public void showPlotProperties()
    {
        // The dialog edits graphPanel directly, so any change made in it shows on this panel.
        PlotPropertiesDialog dialog = new PlotPropertiesDialog( Hms.hmsFrame(), true );
        dialog.setTitle( "Graph Properties" );
        dialog.setG2dPanel( graphPanel );
        // The casts rely on the dialog's layout: its first component must be a JRootPane, and the
        // first child of the layered pane must be a JPanel that holds the buttons.
        JLayeredPane layeredPanel = ( ( JRootPane )dialog.getComponent( 0 ) )
            .getLayeredPane();
        JButton button = findButtonByName( ( JPanel )layeredPanel.getComponent( 0 ),
                                           "curve_up" );
        // Swaps in the application's own icons on the buttons named curve_up and curve_down;
        // findButtonByName must find both, because its result is used without a null check.
        button.setIcon( DialogStrings.getIcon( "GraphProperties_SpinUp" ) );
        button = findButtonByName( ( JPanel )layeredPanel.getComponent( 0 ),
                                   "curve_down" );
        button.setIcon( DialogStrings.getIcon( "GraphProperties_SpinDown" ) );
        dialog.pack();
        dialog.setVisible( true );
    }


    /**
     * Releases the memory allocated by this frame.  <br>This ensures that
     * the garbage collector will dispose the code and data space associated
     * with this frame object.
     */
    public void releaseResources()
    {
        // Hides the panel and drops the alternative, so getComputeType, getAlternativeName and the
        // lookups throw NullPointerException if they are called later.
        setVisible( false );
        alternative = null;
        // The null checks make a second call harmless, since each listener is detached only once.
        if( dataListener != null )
        {
            dataListener.detach();
            dataListener = null;
        }
        if( engineListener != null )
        {
            engineListener.detach();
            engineListener = null;
        }

        parentWindow = null;
    }


    /**
     * Close the results window
     */
    final void closeWindow()
    {
        // The parent is copied first because releaseResources sets parentWindow to null.
        Refreshable refreshObj = parentWindow;

        releaseResources();

        // A null parent, as on a second close, shows up as a NullPointerException that is ignored,
        // so closing does not fail when there is no parent to refresh.
        try
        {
            refreshObj.refresh();
            refreshObj = null;
        }
        catch( NullPointerException npe )
        {;}
    }


    /**
     * Get Compute Type
     * @return ComputeType
     */
    public ComputeType getComputeType()
    {
        // Delegates to the alternative, so this and every method that branches on compute type
        // need a panel that has not been released.
        return alternative.getComputeType();
    }


    /**
     * Get the Alternative Name - the alternative key
     * @return String
     */
    public String getAlternativeName()
    {
        return alternative.getName();
    }


    /**
     * Get the forecast name - A forecast key
     * <br>Will be an empty string if this is not a forecast
     * @return String
     */
    public String getForecastKey()
    {
        return forecastKey;
    }


    /**
     * Get Depth Area key
     * <br>Will be an empty string if this is not a DA
     * @return String
     */
    public String getDepthAreaKey()
    {
        return depthAreaKey;
    }


    /**
     * Get the current data name
     * @return String
     */
    public String getDataName()
    {
        return dataName;
    }


    /**
     * Update all graph elements to reflect the change in the viewport solution
     */
    protected void scheduleRefresh()
    {
        // Clearing the count first makes the next getResultCount read the element again.
        // invokeLater runs the task later on the event thread, after events already queued.
        cachedCount = 0;

        SwingUtilities.invokeLater( new RefreshPanelTask( this ) );
    }


    /**
     * Update all graph elements to reflect the change in the viewport solution
     */
    protected void scheduleRedraw()
    {
        cachedCount = 0;

        // Same cache reset as scheduleRefresh, but queues the legend updater task.
        SwingUtilities.invokeLater( new ExecutionLegendUpdater( this ) );
    }


     /**
     * Update Legend in all G2dPanel graphs to reflect the change in the viewport solution
     */
    protected void scheduleReload()
    {
        cachedCount = 0;

        // Same cache reset, queuing the legend refresher task.
        SwingUtilities.invokeLater( new ExecutionLegendRefresher( this ) );
    }


    /**
     * Print the graph
     * @param graphics Graphics
     * @param pageFormat PageFormat
     * @param pageIndex int
     * @throws PrinterException
     * @return int
     */
    @Override
    public int print( Graphics graphics, PageFormat pageFormat, int pageIndex )
        throws PrinterException
    {
        // Paging and the return code come from G2dPanel; this class adds nothing to the print
        // layout.
        return graphPanel.print( graphics, pageFormat, pageIndex );
    }


    /**
     * Create a blue solid line - variations are passed in
     * @param pattern LinePattern
     * @return G2dLineProperties
     */
    protected G2dLineProperties createBlueLine( int pattern )
    {
        // Each factory returns a new properties object, so callers can change it without affecting
        // other curves.
        G2dLineProperties properties = new G2dLineProperties();
        properties.setLineWidth( 1.0f );
        properties.setLineColor( Color.blue );
        properties.setLineStepStyle( 0 );
        properties.setDrawLine( true );
        // The line color must be set before applyLineStyle, because the symbol colors are copied
        // from it there.
        applyLineStyle( properties, pattern );
        return properties;
    }


    /**
     * Create a brown solid line - variations are passed in
     * @param pattern LinePattern
     * @return G2dLineProperties
     */
    protected G2dLineProperties createBrownLine( int pattern )
    {
        G2dLineProperties properties = new G2dLineProperties();
        properties.setLineWidth( 1.0f );
        properties.setLineColor( new Color( 139, 35, 35 ) );
        properties.setLineStepStyle( 0 );
        properties.setDrawLine( true );
        applyLineStyle( properties, pattern );
        return properties;
    }


    /**
     * Create a navy blue solid line - variations are passed in
     * @param pattern LinePattern
     * @return G2dLineProperties
     */
    protected G2dLineProperties createNavyLine( int pattern )
    {
        G2dLineProperties properties = new G2dLineProperties();
        properties.setLineWidth( 1.0f );
        properties.setLineColor( new Color( 0, 0, 128 ) );
        // The incremental-precipitation setting is read when the object is created. When it is on,
        // the curve is filled in its own color and drawn as steps (fill type 1, step style 1);
        // otherwise it is unfilled with step style 0. Curves made earlier keep their old settings.
        if( DataManager.getModel().isUseIncrementalPrecipInPlots() )
        {
            properties.setFillColor( properties.getLineColor() );
            properties.setFillType( 1 );
            properties.setLineStepStyle( 1 );
        }
        else
        {
            properties.setFillType( 0 );
            properties.setLineStepStyle( 0 );
        }
        properties.setDrawLine( true );
        applyLineStyle( properties, pattern );
        return properties;
    }


    /**
     * Create a red solid line - variations are passed in
     * @param pattern LinePattern
     * @return G2dLineProperties
     */
    protected G2dLineProperties createRedLine( int pattern )
    {
        G2dLineProperties properties = new G2dLineProperties();
        properties.setLineWidth( 1.0f );
        properties.setLineColor( Color.red );
        // Same fill and step choice as createNavyLine, driven by the same model setting.
        if( DataManager.getModel().isUseIncrementalPrecipInPlots() )
        {
            properties.setFillColor( properties.getLineColor() );
            properties.setFillType( 1 );
            properties.setLineStepStyle( 1 );
        }
        else
        {
            properties.setFillType( 0 );
            properties.setLineStepStyle( 0 );
        }
        properties.setDrawLine( true );
        applyLineStyle( properties, pattern );
        return properties;
    }


    /**
     * Create a green solid line - variations are passed in
     * @param pattern LinePattern
     * @return G2dLineProperties
     */
    protected G2dLineProperties createGreenLine( int pattern )
    {
        G2dLineProperties properties = new G2dLineProperties();
        properties.setLineWidth( 1.0f );
        properties.setLineColor( Color.green );
        properties.setLineStepStyle( 0 );
        properties.setDrawLine( true );
        applyLineStyle( properties, pattern );
        return properties;
    }


    /**
     * Create a orange solid line - variations are passed in
     * @param pattern LinePattern
     * @return G2dLineProperties
     */
    protected G2dLineProperties createOrangeLine( int pattern )
    {
        G2dLineProperties properties = new G2dLineProperties();
        properties.setLineWidth( 1.0f );
        properties.setLineColor( Color.orange );
        properties.setLineStepStyle( 0 );
        properties.setDrawLine( true );
        applyLineStyle( properties, pattern );
        return properties;
    }


    /**
     * Create an orange solid line with point symbols
     * @return G2dLineProperties
     */
    protected G2dLineProperties createSymbolLine()
    {
        G2dLineProperties properties = new G2dLineProperties();
        properties.setLineWidth( 1.0f );
        properties.setLineColor( Color.orange );
        properties.setLineStepStyle( 0 );
        properties.setDrawLine( true );
        // Fixed style with symbol type 4, a type that no pattern code can reach through
        // applySymbolStyle.
        properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
        properties.setSymbolLineColor( properties.getLineColor() );
        properties.setSymbolFillColor( properties.getLineColor() );
        properties.setSymbolSize( 4f );
        properties.setSymbolType( 4 );
        properties.setAutoSkipPoints( true );
        properties.setDrawPoints( true );
        return properties;
    }


    /**
     * This private method applies the line pattern and symbol for a style code
     *   <br>to the passed in G2dLineProperties
     * @param properties G2dLineProperties
     * @param patternCode int
     */
    private void applyLineStyle( G2dLineProperties properties, int patternCode )
    {
        // Codes 1 to 45 come in groups of five: (code - 1) % 5 picks solid, dash, dot, dash-dot or
        // dash-dot-dot, and (code - 1) / 5 picks symbol style 0 to 8. For example, code 13 gives
        // 12 % 5 = 2, a dotted line, and 12 / 5 = 2, symbol style 2.
        switch( patternCode )
        {
        case 1:
            properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
            applySymbolStyle( properties, 0 );
            break;

        case 2:
            properties.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            applySymbolStyle( properties, 0 );
            break;

        case 3:
            properties.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN );
            applySymbolStyle( properties, 0 );
            break;

        case 4:
            properties.setLinePattern( G2dLineProperties.DASHDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 0 );
            break;

        case 5:
            properties.setLinePattern( G2dLineProperties.DASHDOTDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 0 );
            break;

        case 6:
            properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
            applySymbolStyle( properties, 1 );
            break;

        case 7:
            properties.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            applySymbolStyle( properties, 1 );
            break;

        case 8:
            properties.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN );
            applySymbolStyle( properties, 1 );
            break;

        case 9:
            properties.setLinePattern( G2dLineProperties.DASHDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 1 );
            break;

        case 10:
            properties.setLinePattern( G2dLineProperties.DASHDOTDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 1 );
            break;

        case 11:
            properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
            applySymbolStyle( properties, 2 );
            break;

        case 12:
            properties.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            applySymbolStyle( properties, 2 );
            break;

        case 13:
            properties.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN );
            applySymbolStyle( properties, 2 );
            break;

        case 14:
            properties.setLinePattern( G2dLineProperties.DASHDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 2 );
            break;

        case 15:
            properties.setLinePattern( G2dLineProperties.DASHDOTDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 2 );
            break;

        case 16:
            properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
            applySymbolStyle( properties, 3 );
            break;

        case 17:
            properties.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            applySymbolStyle( properties, 3 );
            break;

        case 18:
            properties.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN );
            applySymbolStyle( properties, 3 );
            break;

        case 19:
            properties.setLinePattern( G2dLineProperties.DASHDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 3 );
            break;

        case 20:
            properties.setLinePattern( G2dLineProperties.DASHDOTDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 3 );
            break;

        case 21:
            properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
            applySymbolStyle( properties, 4 );
            break;

        case 22:
            properties.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            applySymbolStyle( properties, 4 );
            break;

        case 23:
            properties.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN );
            applySymbolStyle( properties, 4 );
            break;

        case 24:
            properties.setLinePattern( G2dLineProperties.DASHDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 4 );
            break;

        case 25:
            properties.setLinePattern( G2dLineProperties.DASHDOTDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 4 );
            break;

        case 26:
            properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
            applySymbolStyle( properties, 5 );
            break;

        case 27:
            properties.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            applySymbolStyle( properties, 5 );
            break;

        case 28:
            properties.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN );
            applySymbolStyle( properties, 5 );
            break;

        case 29:
            properties.setLinePattern( G2dLineProperties.DASHDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 5 );
            break;

        case 30:
            properties.setLinePattern( G2dLineProperties.DASHDOTDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 5 );
            break;

        case 31:
            properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
            applySymbolStyle( properties, 6 );
            break;

        case 32:
            properties.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            applySymbolStyle( properties, 6 );
            break;

        case 33:
            properties.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN );
            applySymbolStyle( properties, 6 );
            break;

        case 34:
            properties.setLinePattern( G2dLineProperties.DASHDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 6 );
            break;

        case 35:
            properties.setLinePattern( G2dLineProperties.DASHDOTDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 6 );
            break;

        case 36:
            properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
            applySymbolStyle( properties, 7 );
            break;

        case 37:
            properties.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            applySymbolStyle( properties, 7 );
            break;

        case 38:
            properties.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN );
            applySymbolStyle( properties, 7 );
            break;

        case 39:
            properties.setLinePattern( G2dLineProperties.DASHDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 7 );
            break;

        case 40:
            properties.setLinePattern( G2dLineProperties.DASHDOTDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 7 );
            break;

        case 41:
            properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
            applySymbolStyle( properties, 8 );
            break;

        case 42:
            properties.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            applySymbolStyle( properties, 8 );
            break;

        case 43:
            properties.setLinePattern( G2dLineProperties.DOT_STYLE_PATTERN );
            applySymbolStyle( properties, 8 );
            break;

        case 44:
            properties.setLinePattern( G2dLineProperties.DASHDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 8 );
            break;

        case 45:
            properties.setLinePattern( G2dLineProperties.DASHDOTDOT_STYLE_PATTERN );
            applySymbolStyle( properties, 8 );
            break;

        // Zero, negative numbers and anything above 45 all fall back to a solid line with no
        // points, which is the same result as code 1.
        default:
            properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
            applySymbolStyle( properties, 0 );
            break;
        }
    }


    /**
     * This private method applies the point symbol for a symbol code
     *   <br>to the passed in G2dLineProperties
     * @param properties G2dLineProperties
     * @param symbolCode int
     */
    private void applySymbolStyle( G2dLineProperties properties, int symbolCode )
    {
        // Symbol styles 1 to 8 map to symbol types 0, 1, 2, 3, 6, 7, 8 and 9, skipping 4 and 5.
        // Every symbol is size 4, takes the current line color, and auto-skips points.
        switch( symbolCode )
        {
        // Only the draw-points flag is cleared; any symbol settings already on the object are left
        // as they are.
        case 0:
            properties.setDrawPoints( false );
            break;

        case 1:
            // The colors are copied at this moment, so changing the line color later does not
            // recolor the symbols.
            properties.setSymbolLineColor( properties.getLineColor() );
            properties.setSymbolFillColor( properties.getLineColor() );
            properties.setSymbolSize( 4f );
            properties.setSymbolType( 0 );
            properties.setAutoSkipPoints( true );
            properties.setDrawPoints( true );
            break;

        case 2:
            properties.setSymbolLineColor( properties.getLineColor() );
            properties.setSymbolFillColor( properties.getLineColor() );
            properties.setSymbolSize( 4f );
            properties.setSymbolType( 1 );
            properties.setAutoSkipPoints( true );
            properties.setDrawPoints( true );
            break;

        case 3:
            properties.setSymbolLineColor( properties.getLineColor() );
            properties.setSymbolFillColor( properties.getLineColor() );
            properties.setSymbolSize( 4f );
            properties.setSymbolType( 2 );
            properties.setAutoSkipPoints( true );
            properties.setDrawPoints( true );
            break;

        case 4:
            properties.setSymbolLineColor( properties.getLineColor() );
            properties.setSymbolFillColor( properties.getLineColor() );
            properties.setSymbolSize( 4f );
            properties.setSymbolType( 3 );
            properties.setAutoSkipPoints( true );
            properties.setDrawPoints( true );
            break;

        case 5:
            properties.setSymbolLineColor( properties.getLineColor() );
            properties.setSymbolFillColor( properties.getLineColor() );
            properties.setSymbolSize( 4f );
            properties.setSymbolType( 6 );
            properties.setAutoSkipPoints( true );
            properties.setDrawPoints( true );
            break;

        case 6:
            properties.setSymbolLineColor( properties.getLineColor() );
            properties.setSymbolFillColor( properties.getLineColor() );
            properties.setSymbolSize( 4f );
            properties.setSymbolType( 7 );
            properties.setAutoSkipPoints( true );
            properties.setDrawPoints( true );
            break;

        case 7:
            properties.setSymbolLineColor( properties.getLineColor() );
            properties.setSymbolFillColor( properties.getLineColor() );
            properties.setSymbolSize( 4f );
            properties.setSymbolType( 8 );
            properties.setAutoSkipPoints( true );
            properties.setDrawPoints( true );
            break;

        case 8:
            properties.setSymbolLineColor( properties.getLineColor() );
            properties.setSymbolFillColor( properties.getLineColor() );
            properties.setSymbolSize( 4f );
            properties.setSymbolType( 9 );
            properties.setAutoSkipPoints( true );
            properties.setDrawPoints( true );
            break;

        default:
            properties.setDrawPoints( false );
            break;
        }
    }


    //black line with point symbols
    protected G2dLineProperties createBlackSymbolLine()
    {
        // Black version of the fixed symbol line, symbol type 4, solid pattern.
        G2dLineProperties properties = new G2dLineProperties();
        properties.setLineWidth( 1.0f );
        properties.setLineColor( Color.black );
        properties.setLineStepStyle( 0 );
        properties.setDrawLine( true );
        properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
        properties.setSymbolLineColor( properties.getLineColor() );
        properties.setSymbolFillColor( properties.getLineColor() );
        properties.setSymbolSize( 4f );
        properties.setSymbolType( 4 );
        properties.setAutoSkipPoints( true );
        properties.setDrawPoints( true );
        return properties;
    }


    //orange line with point symbols
    protected G2dLineProperties createOrangeSymbolLine()
    {
        G2dLineProperties properties = new G2dLineProperties();
        properties.setLineWidth( 1.0f );
        properties.setLineColor( Color.orange );
        properties.setLineStepStyle( 0 );
        properties.setDrawLine( true );
        properties.setLinePattern( G2dLineProperties.SOLID_STYLE_PATTERN );
        properties.setSymbolLineColor( properties.getLineColor() );
        properties.setSymbolFillColor( properties.getLineColor() );
        properties.setSymbolSize( 4f );
        properties.setSymbolType( 4 );
        properties.setAutoSkipPoints( true );
        properties.setDrawPoints( true );
        return properties;
    }


    /**
     * Used to create a orange G2dLine and vary the style
     * @param patternCode int
     * @return G2dLineProperties
     */
    protected G2dLineProperties createStyledOrangeLine( int patternCode )
    {
        // Same steps as createOrangeLine: the style code goes through applyLineStyle after the
        // orange color is set.
        G2dLineProperties properties = new G2dLineProperties();
        properties.setLineWidth( 1.0f );
        properties.setLineColor( Color.orange );
        properties.setLineStepStyle( 0 );
        properties.setDrawLine( true );
        applyLineStyle( properties, patternCode );
        return properties;
    }


    /**
     * Add a x axis marker for the x axis value passed in
     * <br>with the passed in label
     * @param axisObj ParameterValue
     * @param name String
     */
    protected void addAxisMarker2( ParameterValue axisObj, String name )
    {
        //Only add a marker for a defined value
        if( axisObj.isDefined() )
        {
            // Undefined values add nothing. A defined value is placed at getValue2 on the last
            // viewport in the panel's vector only, so the panel must already have at least one
            // viewport.
            G2dMarkerProperties marker = new G2dMarkerProperties();
            marker.setMarkerValue( axisObj.getValue2() );
            // Both null and empty names leave the marker without a label.
            if( name != null && name.length() > 0 )
            {
                marker.setMarkerLabel( name );
                marker.setDrawLabel( true );
            }
            // Axis index 1, where the forecast-time marker uses 0; both markers share the black
            // dashed line.
            marker.setDrawOnAxis( 1 );
            marker.setLineColor( Color.BLACK );
            marker.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            marker.setDrawLine( true );
            ( ( Viewport )graphPanel.getViewportVector().lastElement() ).addAxisMarker( marker );
        }
    }


    /**
     * Sets the time axis of every viewport to the given window (times as HecTime values, as the
     * forecast time marker uses).
     */
    protected void setTimeWindow( HecTime start, HecTime end )
    {
        // Each viewport's X1 axis gets the same limits, taken from HecTime.value() on the same
        // numeric scale as the forecast-time marker.
        Viewport[] viewports = graphPanel.getViewports();
        for( int i = 0; i < viewports.length; i++ )
        {
            viewports[i].getAxis( "X1" ).setMinMax( start.value(), end.value() );
        }
    }


    /**
     * Add an X Axis marker for the forecast time of a forecast alternative
     */
    protected void addForecastTimeMarker()
    {
        // Only forecast alternatives get this marker; for any other compute type the method does
        // nothing.
        if( alternative.getComputeType().equals( ComputeType.FORECAST ) )
        {
            // Relies on a FORECAST compute type meaning the alternative is a Forecast, which the
            // cast needs.
            HecTime ftime = ( ( Forecast )alternative ).getForecastTime();

            //Create a marker
            G2dMarkerProperties mp = new G2dMarkerProperties();
            mp.setMarkerValue( ftime.value() );
            mp.setMarkerLabel( Messages.getString( "ElemGraph_ForecastTime" ) );
            mp.setDrawLabel( true );
            // Marker on axis 0, labeled with the localized forecast-time string, added to the last
            // viewport like addAxisMarker2.
            mp.setDrawOnAxis( 0 );
            mp.setLineColor( Color.BLACK );
            mp.setLinePattern( G2dLineProperties.DASH_STYLE_PATTERN );
            mp.setDrawLine( true );

            //Add the marker
            ( ( Viewport )graphPanel.getViewportVector().lastElement() ).addAxisMarker( mp );
        }
    }


    /**
     * Find a button on a panel based on its name.
     * Used for changing out the icons in the dialog
     * @param panel JPanel
     * @param name String
     * @return JButton
     */
    protected JButton findButtonByName( JPanel panel, String name )
    {
        // Depth-first search through nested JPanels and the children of JTabbedPanes. It returns
        // the first component, in child order, whose name equals the given name exactly
        // (case-sensitive), or null if there is none.
        JButton button = null;

        int count = panel.getComponentCount();
        Component compObj = null;

        for( int i = 0; i < count; i++ )
        {
            compObj = panel.getComponent( i );
            // Every child is cast to JComponent before the type test, so the search expects only
            // Swing components in the tree.
            if( ( ( JComponent )compObj instanceof JPanel ) )
            {
                JButton buttonObj = findButtonByName( ( JPanel )compObj, name );
                if( buttonObj != null )
                {
                    button = buttonObj;
                    break;
                }
            }
            else if( ( ( JComponent )compObj ) instanceof JTabbedPane )
            {
                JTabbedPane tabbedPane = ( JTabbedPane )compObj;
                int tabCount = tabbedPane.getTabCount();
                for( int k = 0; k < tabCount; k++ )
                {
                    // Tab children that are not JPanels throw ClassCastException on the cast and
                    // are skipped, so the search moves on to the next tab.
                    try
                    {
                        JButton button1 = findButtonByName( ( JPanel )tabbedPane.getComponent( k ), name );
                        if( button1 != null )
                        {
                            button = button1;
                            break;
                        }

                    }
					catch (ClassCastException e) {}
                }
                // A match found inside a tab also ends the outer loop, so later siblings are not
                // searched.
                if( button != null )
                {
                    break;
                }
            }
            else if( compObj.getName() != null && compObj.getName().compareTo( name ) == 0 )
            {
                // A component that is not a panel but has a matching name is cast to JButton, so
                // it must be a button.
                button = ( JButton )compObj;
                break;
            }
        }
        // Returns null when no match exists anywhere in the tree, including for an empty panel.
        return button;
    }


    /**
     * Get the number of items in the current data name
     * @return number of items in the original resultset
     */
    protected int getResultCount()
    {
        //If we have a cached count, return that
        if( cachedCount != 0 )
        {
            // Any nonzero cached value is returned without a lookup; a stored zero is never
            // treated as cached.
            return cachedCount;
        }

        //Initialize the data value obj
        BasinElement valueObj = null;

        //Check to see if the RUN is active
        if( getComputeType().equals( ComputeType.RUN ) )
        {
            // The compute type chooses the results store: runs and trials look up by alternative
            // and data name, while forecast and depth area also pass their key.
            valueObj = DataManager.getRunManager().findElement(
                alternative.getName(), dataName, false );
        }

        //Check to see if it is a trial
        else if( getComputeType().equals( ComputeType.TRIAL ) )
        {
            valueObj = DataManager.getTrialResultsManager().findElement(
                alternative.getName(), dataName, false );
        }

        //Check to see if its a forecast
        else if( getComputeType().equals( ComputeType.FORECAST ) )
        {
            // Uses forecastKey, which the second constructor set for forecast alternatives.
            valueObj = DataManager.getForecastRunner().findElement(
                alternative.getName(), forecastKey, dataName, false );
        }

        //Check to see if its a depth area
        else if( getComputeType().equals( ComputeType.DEPTH_AREA ) )
        {
            valueObj = DataManager.getProjectDataProvider().findElement(
                alternative.getName(), depthAreaKey, dataName, false );
        }

        //Initialize count
        if( valueObj != null )
        {
            // The count is taken from the element's getUnitSystem value. If no element is found,
            // or that value is zero, the cache stays at zero and the next call looks the element
            // up again.
            cachedCount = valueObj.getUnitSystem();
        }

        return cachedCount;
    }


    /**
     * Render the graph into a WMF image enlarged by the given scale
     * @param scale int
     * @return WMF
     */
    private WMF createWmfImage( int scale )
    {
        // create the WMF image
        WMF wmf = new WMF();
        // retrieve sizing information
        Dimension dSize = graphPanel.getSize();
        // Draws the graph into the metafile at scale times its size by temporarily changing the
        // panel's resolution and bounds, then restores both in the finally block. A scale of 4 at
        // 96 dpi paints at 384.
        Rectangle dBounds = graphPanel.getBounds();
        int scl = scale;
        // The original resolution is kept so the finally block can put it back.
        int res = graphPanel.getDeviceResoultion();
        graphPanel.setDeviceResolution( scl * res );
        // For a 600 by 400 panel at scale 4 the image is 2400 by 1600, plus the 50 extra units of
        // height given to the graphics object.
        int wmfWidth = scl * dSize.width;
        int wmfHeight = scl * dSize.height;
        Dimension wmfSize = new Dimension( wmfWidth, wmfHeight );
        // Bounds are shifted by one pixel and enlarged by the scale so the layout is redone at the
        // larger size; dBounds is used to restore them.
        graphPanel.setBounds( dBounds.x + 1, dBounds.y + 1, scl * dBounds.width, scl * dBounds.height );
        // The graphics object writes into wmf and takes the panel's foreground and background
        // colors, with height padded by 50 to match the header written in copyToClipboard.
        G2dWMFGraphics2D g2d = new G2dWMFGraphics2D( graphPanel, wmf,
                                                     wmfSize.width,
                                                     wmfSize.height + 50,
                                                     graphPanel.getForeground(),
                                                     graphPanel.getBackground() );
        AffineTransform at = g2d.getTransform();
        at.scale( scl, scl );
        Viewport[] viewports = graphPanel.getViewports();

        try
        {
            graphPanel.invalidate();
            try
            {
                // A layout Error is printed and the unfinished metafile is returned; the finally
                // block still runs, so the panel is restored first.
                graphPanel.validate();
            }
            catch( Error e )
            {
                e.printStackTrace();
                System.out.println( e.getMessage() );
                return wmf;
            }

            if( viewports != null )
            {
                for( int i = 0; i < viewports.length; i++ )
                {
                    // Double buffering is switched off so viewports draw straight into the
                    // metafile graphics; the finally block turns it back on for every viewport.
                    viewports[i].setDoubleBuffered( false );
                }
            }

            // Normalized strokes, quality rendering and antialiasing are requested for the
            // metafile output.
            g2d.setRenderingHint(
                RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_NORMALIZE );
            g2d.setRenderingHint(
                RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY );
            g2d.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON );

            // Paints every viewport into the metafile at the enlarged layout.
            graphPanel.paintGfx( g2d );
        }
        finally // restore the component
        {
            if( g2d != null )
            {
                g2d.dispose();
            }

            // The restore runs on success and on failure, putting back the resolution and bounds
            // saved before drawing.
            graphPanel.setDeviceResolution( res );
            graphPanel.setBounds( dBounds );

            if( viewports != null )
            {
                for( int i = 0; i < viewports.length; i++ )
                {
                    // Set to true for every viewport, whatever each one had before the export.
                    viewports[i].setDoubleBuffered( true );
                }
            }

            // Size and layout are put back so the panel on screen matches its state before the
            // copy.
            graphPanel.setSize( dSize );
            graphPanel.invalidate();
            try
            {
                graphPanel.validate();
            }
            catch( Error e )
            {
                e.printStackTrace();
                System.out.println( e.getMessage() );
                // As with the first validate, a layout Error returns the metafile already drawn;
                // because this return is inside finally, it becomes the method's result.
                return wmf;
            }
        }
        return wmf;
    }


    /**
     * Get the component type of a log or element
     * @param name String
     * @return ComponentType
     */
    protected ComponentType getComponentType( String name )
    {
        // Any compute type not matched below returns UNSPECIFIED.
        ComponentType type = ComponentType.UNSPECIFIED;

        //Check to see if it's a run
        if( getComputeType().equals( ComputeType.RUN ) )
        {
            type = DataManager.getRunManager().getComponentType( alternative.getName(), name, false );
        }

        //Check to see if it is a trial
        else if( getComputeType().equals( ComputeType.TRIAL ) )
        {
            type = DataManager.getTrialResultsManager().getComponentType( alternative.getName(), name, false );
        }

        //Check to see if it is a forecast
        else if( getComputeType().equals( ComputeType.FORECAST ) )
        {
            // Same dispatch as getResultCount; forecast and depth-area lookups add their stored
            // key, and the name comes from the caller instead of dataName.
            type = DataManager.getForecastRunner().getComponentType(
                alternative.getName(), forecastKey, name, false );
        }

        //Check to see if it is a depth area
        else if( getComputeType().equals( ComputeType.DEPTH_AREA ) )
        {
            type = DataManager.getProjectDataProvider().getComponentType(
                alternative.getName(), depthAreaKey, name, false );
        }

        return type;
    }

}
