package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsStatus;

/**
 * Stand-in for the Epson ePrint SDK job callbacks (device: no SDK is shipped).
 */
public interface IPrintListener {
    void onPrintBegin();

    String onPageBegin(int pageNo);

    boolean onPageFinished(int pageNo);

    void onPrintPause(int reason, int status, EpsStatus statusWrapper);

    void onPrintResume();

    void onPrintAutoContinue();

    void onPrintFinished(int result);

    void onCleaningTime(int cleaningTime);
}
