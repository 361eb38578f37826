package com.hprt.cp4lib;

/** Stand-in for the HPRT CP4 printer SDK printer record: name, network address and serial (device: no SDK is shipped).
 * Two records are equal when their addresses are. */
public class CP4Printer {
    private final String name;
    private final String addr;
    private final String sn;

    public CP4Printer(String name, String addr) {
        this(name, addr, "");
    }

    public CP4Printer(String name, String addr, String sn) {
        this.name = name;
        this.addr = addr;
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CP4Printer && addr != null && addr.equals(((CP4Printer) o).addr);
    }

    @Override
    public int hashCode() {
        return addr == null ? 0 : addr.hashCode();
    }
}
