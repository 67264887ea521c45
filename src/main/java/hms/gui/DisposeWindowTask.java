/*
 * Tears down the main frame in a fixed order: it closes all managed dialogs, hides the window, and
 * releases and clears each editor panel that exists. It then saves layout and settings, releases
 * the toolbar, closes the explorer, drops the remaining references and disposes the frame. The
 * closeEngine flag decides whether the engine executors and the workspace are also shut down.
 */
package hms.gui;

import hms.Hms;
import hms.util.EngineExecutors;

class DisposeWindowTask implements Runnable
{
    final MainFrame window;

    private final boolean closeEngine;

    DisposeWindowTask(MainFrame window, boolean closeEngine)
    {
        this.window = window;
        this.closeEngine = closeEngine;
    }

    public void run()
    {
        Hms.hmsDialogManager().closeAll();

        window.setVisible(false);

        // Each panel is released only if present, and its field is then nulled so the frame keeps
        // no reference to a released panel.
        if (window.forecastPanel != null)
        {
            window.forecastPanel.release();
            window.forecastPanel = null;
        }

        if (window.sedimentPanel != null)
        {
            window.sedimentPanel.release();
            window.sedimentPanel = null;
        }

        if (window.routingPanel != null)
        {
            window.routingPanel.release();
            window.routingPanel = null;
        }
        if (window.baseflowPanel != null)
        {
            window.baseflowPanel.release();
            window.baseflowPanel = null;
        }
        if (window.transformPanel != null)
        {
            window.transformPanel.release();
            window.transformPanel = null;
        }
        if (window.depthAreaPanel != null)
        {
            window.depthAreaPanel.release();
            window.depthAreaPanel = null;
        }
        if (window.snowPanel != null)
        {
            window.snowPanel.release();
            window.snowPanel = null;
        }
        if (window.lossPanel != null)
        {
            window.lossPanel.release();
            window.lossPanel = null;
        }
        if (window.metPanel != null)
        {
            window.metPanel.release();
            window.metPanel = null;
        }
        if (window.gridPanel != null)
        {
            window.gridPanel.release();
            window.gridPanel = null;
        }
        if (window.outputPanel != null)
        {
            window.outputPanel.release();
            window.outputPanel = null;
        }
        if (window.plotPanel != null)
        {
            window.plotPanel.release();
            window.plotPanel = null;
        }

        // Layout and settings are saved before the toolbar is released and the explorer closed,
        // while those fields are still set.
        window.saveLayout();
        window.saveSettings();

        window.toolbar.release();
        window.toolbar = null;

        window.explorer.close();

        window.explorer = null;
        window.messagePanel = null;
        window.projectTree = null;
        window.statusBar = null;

        // When closeEngine is false, the workspace stays open and only the frame's reference to it
        // is dropped below.
        if (closeEngine)
        {
            EngineExecutors.shutdownAll();
            window.workspace.close();
        }

        window.workspace = null;

        window.dispose();
    }
}
