// Stand-in for the zbar scanner (cn.bertsir.zbar.QrConfig): the look and behaviour settings of a scan, built
// with QrConfig.Builder. The stand-in scanner keeps them but has no camera screen to apply them to.
package cn.bertsir.zbar;

public class QrConfig {
    /**
     * Only SCREEN_PORTRAIT is defined here. The library's QrConfig also declares the scan-type,
     * scan-view-type, barcode-format and other orientation constants that its builder takes.
     */
    public static final int SCREEN_PORTRAIT = 1;

    String desText;
    boolean showDes = true;
    boolean showLight = true;
    boolean showTitle = true;
    boolean showAlbum = true;
    boolean needCrop = true;
    int cornerColor;
    int lineColor;
    int lineSpeed;
    int scanType;
    int scanViewType;
    int customBarcodeFormat;
    boolean playSound = true;
    int dingPath;
    boolean onlyCenter;
    String titleText;
    int titleBackgroundColor;
    int titleTextColor;
    boolean showZoom;
    boolean autoZoom;
    int screenOrientation = SCREEN_PORTRAIT;

    public static class Builder {
        private final QrConfig c = new QrConfig();

        public Builder setDesText(String text) { c.desText = text; return this; }

        public Builder setShowDes(boolean show) { c.showDes = show; return this; }

        public Builder setShowLight(boolean show) { c.showLight = show; return this; }

        public Builder setShowTitle(boolean show) { c.showTitle = show; return this; }

        public Builder setShowAlbum(boolean show) { c.showAlbum = show; return this; }

        public Builder setNeedCrop(boolean crop) { c.needCrop = crop; return this; }

        public Builder setCornerColor(int color) { c.cornerColor = color; return this; }

        public Builder setLineColor(int color) { c.lineColor = color; return this; }

        public Builder setLineSpeed(int speed) { c.lineSpeed = speed; return this; }

        public Builder setScanType(int type) { c.scanType = type; return this; }

        public Builder setScanViewType(int type) { c.scanViewType = type; return this; }

        public Builder setCustombarcodeformat(int format) { c.customBarcodeFormat = format; return this; }

        public Builder setPlaySound(boolean play) { c.playSound = play; return this; }

        public Builder setDingPath(int rawRes) { c.dingPath = rawRes; return this; }

        public Builder setIsOnlyCenter(boolean onlyCenter) { c.onlyCenter = onlyCenter; return this; }

        public Builder setTitleText(String text) { c.titleText = text; return this; }

        public Builder setTitleBackgroudColor(int color) { c.titleBackgroundColor = color; return this; }

        public Builder setTitleTextColor(int color) { c.titleTextColor = color; return this; }

        public Builder setShowZoom(boolean show) { c.showZoom = show; return this; }

        public Builder setAutoZoom(boolean auto) { c.autoZoom = auto; return this; }

        public Builder setScreenOrientation(int orientation) { c.screenOrientation = orientation; return this; }

        public QrConfig create() { return c; }
    }
}
