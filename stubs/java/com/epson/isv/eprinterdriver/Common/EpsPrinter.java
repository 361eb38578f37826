package com.epson.isv.eprinterdriver.Common;

/**
 * Stand-in for the Epson ePrint SDK printer record (device: no SDK is shipped).
 * One printer found on the network: model, serial and address.
 */
public class EpsPrinter {
    private final String modelName;
    private final String serialNo;
    private final String location;

    public EpsPrinter(String modelName, String serialNo, String location) {
        this.modelName = modelName;
        this.serialNo = serialNo;
        this.location = location;
    }

    public String getModelName() {
        return modelName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getLocation() {
        return location;
    }
}
