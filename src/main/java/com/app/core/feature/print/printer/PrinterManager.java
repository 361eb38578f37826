/*
 * Keeps one shared manager for Epson printing. search asks the Epson driver for printers and
 * replaces the public printers list under its lock; addPrintTask writes copies and paper type into
 * the driver's shared EPSetting and stores the image path that getPageImagePath later returns, so
 * it must run before the print step that reads them.
 */
package com.app.core.feature.print.printer;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;
import com.epson.isv.eprinterdriver.Ctrl.EPSetting;
import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Epson printer list, search and print tasks. search() blocks, so callers run it off the main
 * thread; it posts "EPSON_SEARCH_BEGIN" and "EPSON_SEARCH_END" on EventBus around it.
 */
public class PrinterManager {

    private static PrinterManager instance;

    /**
     * Replaced as a whole by search while it holds this list's monitor; readers on other threads
     * should lock it too.
     */
    public final List<EpsPrinter> printers = new ArrayList<>();

    private String pageImagePath;

    public static synchronized PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }

    public void search() {
        // Events are plain strings, so subscribers must accept String and compare the text.
        EventBus.getDefault().post("EPSON_SEARCH_BEGIN");
        List<EpsPrinter> found = EPrintManager.instance().findPrinter();
        // The slow driver call runs outside the lock, so the list is held only for the swap.
        synchronized (printers) {
            printers.clear();
            printers.addAll(found);
        }
        EventBus.getDefault().post("EPSON_SEARCH_END");
    }

    /**
     * Sets the next job: copies pages of the image at path, on the paper of the given Epson type.
     */
    public void addPrintTask(int copies, String path, int type) {
        // These settings are global to the driver, so a later call replaces them for every job.
        EPSetting.instance().setTotalPages(copies);
        EPSetting.instance().setPaperType(type);
        pageImagePath = path;
    }

    public String getPageImagePath() {
        return pageImagePath;
    }
}
