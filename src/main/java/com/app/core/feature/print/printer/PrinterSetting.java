/*
 * Parses a printer's comma-separated offset string into four public fields that print code reads
 * directly.
 */
package com.app.core.feature.print.printer;

/**
 * Print offsets of one printer model, parsed from "align,offsetX,offsetY,scale". Missing or
 * unreadable parts stay 0.
 */
public class PrinterSetting {

    public int align;
    public float offsetX;
    public float offsetY;
    public float scale;

    public PrinterSetting(String setting) {
        String[] parts = setting == null ? new String[0] : setting.split(",");
        try {
            // Parsing stops at the first unreadable part; earlier fields keep their values, later
            // ones stay 0. Example: "1,2.5,x,3" gives align 1, offsetX 2.5, offsetY 0 and scale 0.
            if (parts.length > 0) align = Integer.parseInt(parts[0].trim());
            if (parts.length > 1) offsetX = Float.parseFloat(parts[1].trim());
            if (parts.length > 2) offsetY = Float.parseFloat(parts[2].trim());
            if (parts.length > 3) scale = Float.parseFloat(parts[3].trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
