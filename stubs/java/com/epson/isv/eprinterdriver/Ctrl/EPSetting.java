package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;

/**
 * Stand-in for the Epson ePrint SDK settings (device: no SDK is shipped): the chosen printer,
 * the page count of the next job and its paper type.
 */
public class EPSetting {
    private static final EPSetting INSTANCE = new EPSetting();

    private EpsPrinter selEpsPrinter;
    private int totalPages;
    private int paperType;

    public static EPSetting instance() {
        return INSTANCE;
    }

    public void setSelEpsPrinter(EpsPrinter printer) {
        selEpsPrinter = printer;
    }

    public EpsPrinter getSelEpsPrinter() {
        return selEpsPrinter;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getPaperType() {
        return paperType;
    }
}
