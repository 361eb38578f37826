/*
 * Runs in the background to turn a file of pen-up/pen-down point tokens into one print command
 * string. onPreExecute fills the digit substitution table and shows a loading dialog.
 * doInBackground reads the file and parses its header and optional key, then convertPoints
 * rebuilds the strokes, measures them with computeBounds, shifts and centres them against a fixed
 * template, and buildPrintCommand writes template and strokes out with every digit substituted.
 * The strokes list and the public bound fields are shared state, filled and changed in that order.
 * onPostExecute passes the result to DotsToBitmapTask2 and to the owning DeviceDetailActivity.
 */
package app.dotpath;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.ui.DeviceDetailActivity;
import com.second.st_phonefilm.R;

import d.p.b.outline.LoadingDialogManager;
import app.util.DotCodec;
import com.blankj.utilcode.util.FileUtils;
import app.common.core.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Takes the file path as its first parameter and yields the command string, or null when that file
 * does not exist.
 */
public class FilmPathTask extends AsyncTask<String, Integer, String> {
    /**
     * Default template size. When centring, templateWidth is applied along y and templateHeight
     * along x, which matches the default template, whose x values reach 2417 and y values 7198.
     */
    private int templateWidth = 7196;
    private int templateHeight = 2416;
    /**
     * The vertical centring offset subtracts this from every y, so a value of 50 lowers each
     * stroke's final y by 50.
     */
    private int yOffset = 0;
    /**
     * Template outline in the same U/D "x,y" token form as the input, but with plain digits.
     * convertPoints shifts it by the same amounts as the strokes and writes it before them.
     */
    private String templatePoints = "U2169,104 D2169,117 D2177,115 D2182,108 D2182,100 D2177,93 D2170,90 D2171,82 D2179,60 D2191,39 D2209,24 D2228,11 D2250,3 D2273,0 D2295,3 D2317,11 D2338,24 D2354,39 D2366,60 D2374,82 D2377,104 D2374,128 D2366,150 D2354,168 D2338,186 D2317,198 D2295,206 D2273,208 D2250,206 D2228,198 D2209,186 D2191,169 D2179,150 D2171,128 D2169,104 D2172,68 U41,104 D42,90 D43,82 D51,60 D63,39 D80,24 D99,11 D121,3 D145,0 D167,3 D189,11 D210,24 D225,39 D238,60 D246,82 D249,104 D246,128 D238,150 D225,168 D210,186 D189,198 D167,206 D145,208 D121,206 D99,198 D80,186 D63,168 D51,150 D43,128 D41,104 D44,68 U0,7094 D1,7080 D3,7070 D11,7048 D24,7029 D39,7012 D60,6999 D82,6991 D104,6990 D128,6991 D150,6999 D170,7012 D186,7029 D199,7048 D206,7070 D208,7094 D206,7116 D199,7138 D186,7158 D170,7174 D150,7187 D128,7194 D104,7198 D82,7194 D60,7187 D39,7174 D24,7158 D11,7138 D3,7116 D0,7094 D4,7056 U2209,7094 D2210,7080 D2212,7070 D2220,7048 D2232,7029 D2248,7012 D2269,6999 D2289,6991 D2313,6990 D2336,6991 D2358,6999 D2377,7012 D2395,7029 D2407,7048 D2415,7070 D2417,7094 D2415,7116 D2407,7138 D2395,7158 D2377,7174 D2358,7187 D2336,7194 D2313,7198 D2289,7194 D2269,7187 D2248,7174 D2232,7158 D2220,7138 D2212,7116 D2209,7094 D2213,7056";
    /**
     * viewWidth and viewHeight are only used as thresholds: the middle-band test in computeBounds
     * and the 0.9 extent checks in convertPoints.
     */
    private int viewWidth;
    private int viewHeight;
    private int selType;

    /**
     * The selection type is read once here, so a change to "UV_Sel_Type" after construction does
     * not affect this task.
     */
    public FilmPathTask(Context context, int containerWidth, int containerHeight, int canvasOffsetY) {
        this.context = context;
        viewWidth = containerWidth;
        viewHeight = containerHeight;
        yOffset = canvasOffsetY;
        selType = SpUtils.getInt("UV_Sel_Type", 0);
        // Only the value 1 swaps in the second template and its dimensions; any other stored value
        // keeps the defaults above.
        if (selType == 1) {
            templateWidth = 7336;
            templateHeight = 3970;
            templatePoints = "U3741,7305 D3741,7318 D3732,7316 D3727,7309 D3727,7300 D3732,7293 D3740,7291 D3741,7200 D3752,7173 D3753,7173 D3755,7174 D3756,7175 D3757,7177 D3759,7180 D3761,7180 D3944,7180 D3970,7191 D3970,7192 D3969,7194 D3968,7195 D3966,7196 D3963,7198 D3964,7200 D3964,7244 D3962,7263 D3957,7280 D3948,7296 D3937,7309 D3923,7321 D3908,7329 D3891,7334 D3872,7336 D3833,7336 D3814,7334 D3797,7329 D3781,7321 D3768,7309 D3756,7296 D3748,7280 D3743,7263 D3739,7230 U0,7305 D-1,7291 D0,7291 D0,7291 D0,7291 D0,7291 D0,7291 D0,7200 D11,7173 D12,7173 D14,7174 D15,7175 D16,7177 D18,7180 D20,7180 D204,7180 D230,7191 D230,7192 D229,7194 D228,7195 D226,7196 D223,7198 D224,7200 D224,7244 D222,7263 D216,7280 D208,7296 D197,7309 D183,7321 D167,7329 D150,7334 D132,7336 D92,7336 D74,7334 D57,7329 D41,7321 D27,7309 D16,7296 D8,7280 D2,7263 D-1,7230 U3738,162 D3736,148 D3738,148 D3738,148 D3738,148 D3738,148 D3738,148 D3738,80 D3739,64 D3744,49 D3751,36 D3761,24 D3773,14 D3787,7 D3802,2 D3818,0 D3832,0 D3848,2 D3863,7 D3877,14 D3888,24 D3898,36 D3906,49 D3910,64 D3912,80 D3912,141 D3911,141 D3910,141 D3909,141 D3908,141 D3908,141 D3905,154 D3904,154 D3903,153 D3902,153 D3901,152 D3901,153 D3895,163 D3894,161 D3893,160 D3892,160 D3891,159 D3891,158 D3880,165 D3879,163 D3878,162 D3878,161 D3878,159 D3878,160 D3866,162 D3866,159 D3866,159 D3866,159 D3866,159 D3866,160 D3756,160 D3756,159 D3756,158 D3756,158 D3756,157 D3756,157 D3743,155 D3743,153 D3744,152 D3744,151 D3745,150 D3745,149 D3735,142 D3736,141 D3737,140 D3738,140 D3739,139 D3738,139 D3731,129 D3734,128 D3735,127 D3736,127 D3738,127 D3737,127 D3735,114 U50,162 D47,148 D50,148 D50,148 D50,148 D50,148 D50,148 D50,80 D52,64 D56,49 D64,36 D74,24 D85,14 D99,7 D114,2 D130,0 D144,0 D160,2 D175,7 D189,14 D201,24 D211,36 D218,49 D223,64 D224,80 D223,141 D222,141 D222,141 D221,141 D221,141 D221,141 D219,154 D217,154 D216,153 D215,153 D214,152 D213,152 D206,162 D205,161 D204,160 D204,159 D203,158 D203,159 D193,166 D192,163 D191,162 D191,161 D191,159 D191,160 D178,162 D178,159 D178,159 D178,159 D178,159 D178,160 D68,160 D68,159 D68,158 D68,158 D68,157 D68,157 D56,155 D56,153 D56,152 D57,151 D57,150 D58,150 D47,143 D48,141 D49,140 D50,139 D52,138 D51,138 D45,128 D48,127 D49,127 D50,127 D51,127 D49,127 D46,114";
        }
    }

    /**
     * Written by computeBounds. Each span is the absolute step between two consecutive points of a
     * stroke, the *SpanY / *SpanX fields hold the coordinate of that step's start point, and
     * minX..maxY bound every point of every stroke.
     */
    public int maxXSpan = 0;
    public int secondXSpan = 0;
    public int maxXSpanY = 0;
    public int secondXSpanY = 0;
    public int maxYSpan = 0;
    public int secondYSpan = 0;
    public int maxYSpanX = 0;
    public int secondYSpanX = 0;
    public int minX = 0;
    public int maxX = 0;
    public int minY = 0;
    public int maxY = 0;

    /**
     * Parses space-separated U/D tokens into strokes, then picks the drawing's x and y extent,
     * moves that extent to the origin, centres it in the template, and lifts any negative
     * coordinates to zero. The key, when it has ten entries, turns key characters back into
     * digits.
     */
    private String convertPoints(String originPoints, ArrayList<String> key) {
        ArrayList<Point2> linePoints = new ArrayList<>();
        // Removes the " @" terminator so the last token is not merged with it.
        originPoints = originPoints.trim().replace(" @", "");
        String[] finalStr = originPoints.split(" ");
        for (int i = 0; i < finalStr.length; i++) {
            String pStr = finalStr[i];
            // A token of one character or less cannot hold a direction and a point.
            if (pStr.length() <= 1) {
                continue;
            }
            String dirTag = pStr.substring(0, 1);
            if (dirTag.equals("U") || dirTag.equals("D")) {
                Point2 pnt = parsePoint(pStr, key);
                // A token that fails to parse is dropped without splitting the stroke, so if a U
                // token is dropped, the following D points join the previous stroke.
                if (pnt == null) {
                    continue;
                }

                // A U token closes the current stroke and starts a new one. A closed stroke is
                // kept only with more than three points, so a U,D,D sequence followed by U is
                // discarded.
                if (dirTag.equals("U")) {
                    if (linePoints.size() > 0) {
                        if (linePoints.size() > 3) {
                            strokes.add(linePoints);
                        }
                        linePoints = new ArrayList<>();
                        linePoints.add(pnt);
                    } else {
                        linePoints.add(pnt);
                    }
                } else if (dirTag.contains("D")) {
                    linePoints.add(pnt);
                }
            }
        }
        // Flushes the final stroke under the same more-than-three-points rule.
        if (linePoints.size() > 3) {
            strokes.add(linePoints);
        }
        // Bounds must be taken on the raw coordinates before any shift, because computeBounds
        // tests them against viewHeight.
        computeBounds();
        LogUtils.v("999:-----:" + maxXSpan + "-----:" + secondXSpan + "-----:" + maxXSpanY + "-----:" + secondXSpanY);
        LogUtils.v("888:-----:" + maxYSpan + "-----:" + secondYSpan + "-----:" + maxYSpanX + "-----:" + secondYSpanX);
        LogUtils.v("777:-----:" + minX + "-----:" + maxX + "-----:" + minY + "-----:" + maxY);
        //判断打印的路径是竖着还是横着，放到竖着
        int length = secondYSpanX > maxYSpanX ? maxYSpanX : secondYSpanX;
        int width = secondYSpanX > maxYSpanX ? secondYSpanX : maxYSpanX;
        int posX = minY;
        int posY = secondXSpanY > maxXSpanY ? secondXSpanY : maxXSpanY;

        // Falls back to the full x range when the two long vertical steps are less than 0.9 ×
        // viewHeight apart. With viewHeight 1000, x positions 120 and 600 give 480 < 900, so
        // minX..maxX is used; 120 and 1500 give 1380 and keep them.
        if (Math.abs(width - length) < viewHeight * 0.9) {
            length = minX;
            width = maxX;
        }
        // The same fallback for y: if the chosen y extent is under 0.9 × viewWidth, minY..maxY is
        // used instead.
        if (Math.abs(posY - posX) < viewWidth * 0.9) {
            posX = minY;
            posY = maxY;
        }
        // shiftPoints subtracts, so this moves the chosen extent's lower corner to (0,0).
        shiftPoints(length, posX);
        // Negated because shiftPoints subtracts. Each y gains (templateWidth − y extent)/2 −
        // yOffset. With templateHeight 2416 and an x extent of 1000, the next call adds (2416 −
        // 1000)/2 = 708 to every x.
        int wx4PathBgY = ((templateWidth - (posY - posX)) / 2 - yOffset) * -1;
        shiftPoints((templateHeight - (width - length)) / 2 * -1, wx4PathBgY);
        int transX = 0;
        int transY = 0;
        // transX and transY start at 0 and only take negative coordinates, so they end as the most
        // negative x and y, or 0 if there are none.
        for (int it = 0; it < strokes.size(); it++) {
            ArrayList<Point2> polygon = strokes.get(it);
            for (int idx = 0; idx < polygon.size(); idx++) {
                Point2 point2 = polygon.get(idx);
                if ((point2.x < 0) && point2.x < transX) {
                    transX = point2.x;
                }
                if ((point2.y < 0) && point2.y < transY) {
                    transY = point2.y;
                }
            }
        }
        // Subtracting the most negative values lifts every point to x ≥ 0 and y ≥ 0.
        shiftPoints(transX, transY);
        ArrayList<String> resultDrawLines = new ArrayList<>();
        // Template tokens are shifted by the same transX/transY so they stay aligned with the
        // strokes. A token such as "D-1,7291" still parses, because only the letters are removed
        // before the split.
        String[] finalStr1 = templatePoints.split(" ");
        for (int idx = 0; idx < finalStr1.length; idx++) {
            String pStr = finalStr1[idx];
            String dirTag = pStr.substring(0, 1);
            String[] strSplit = pStr.replace("U", "").replace("D", "").split(",");
            int x = Integer.parseInt(strSplit[0]);
            int y = Integer.parseInt(strSplit[1]);
            resultDrawLines.add(dirTag + (x - transX) + "," + (y - transY));
        }
        // Every stroke is written with U on its first point and D on the rest, after all template
        // tokens.
        for (int it = 0; it < strokes.size(); it++) {
            ArrayList<Point2> polygon = strokes.get(it);
            for (int idx = 0; idx < polygon.size(); idx++) {
                Point2 point2 = polygon.get(idx);
                if (idx == 0) {
                    // 起始点
                    resultDrawLines.add("U" + point2.toString());
                } else {
                    resultDrawLines.add("D" + point2.toString());
                }
            }
        }
        // The width passed is always templateWidth. The height is the larger of templateHeight and
        // the chosen x extent, so a drawing wider along x than the template enlarges the declared
        // size.
        return buildPrintCommand(resultDrawLines, templateWidth, templateHeight > width - length ? templateHeight : width - length);
    }

    /**
     * Moves every point in place by subtracting w from x and h from y, so negative arguments
     * increase the coordinates.
     */
    private void shiftPoints(int w, int h) {
        for (int it = 0; it < strokes.size(); it++) {
            ArrayList<Point2> polygon = strokes.get(it);
            for (int idx = 0; idx < polygon.size(); idx++) {
                Point2 point2 = polygon.get(idx);
                point2.shiftX(w);
                point2.shiftY(h);
            }
        }
    }

    /**
     * Turns key characters back into digits: each character is replaced by its index in key, so if
     * index 3 holds "q", "q" becomes "3". A leading U or D is removed and kept at the front of the
     * result, and "-" is kept as is.
     */
    private String encodeCoord(ArrayList<String> key, String coord) {
        StringBuilder sb = new StringBuilder();
        if (coord != null && !coord.isEmpty()) {
            String header = coord.substring(0, 1);
            if (header.equals("D") || header.equals("U")) {
                coord = coord.replaceAll(header, "");
                sb.append(header);
            }
            char[] chars = coord.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char ch = chars[i];
                if ("-".equals(ch + "")) {
                    sb.append(ch + "");
                    continue;
                }
                int idx = key.indexOf(ch + "");
                if (idx >= 0) {
                    sb.append(idx + "");
                } else {
                    // Characters not in the key are logged and dropped, so the rest of the number
                    // closes up around the gap.
                    LogUtils.v(ch + "&&&&&&");
                }
            }
        }
        return sb.toString();
    }

    /**
     * minX receives the template width and minY the height. The output is a header with the size,
     * a fixed three-point start sequence, every draw line with its digits substituted, a closing
     * pen-up at zero, and the " @ " terminator.
     */
    private String buildPrintCommand(ArrayList<String> resultDrawlines, int minX, int minY) {
        String xStr = minX + "";
        String yStr = minY + "";
        StringBuilder xSb = new StringBuilder();
        StringBuilder ySb = new StringBuilder();
        char[] originXChars = xStr.toCharArray();
        for (int i = 0; i < originXChars.length; i++) {
            xSb.append(mapDigit(originXChars[i] + ""));
        }
        char[] originYChars = yStr.toCharArray();
        for (int i = 0; i < originYChars.length; i++) {
            ySb.append(mapDigit(originYChars[i] + ""));
        }

        // The start and end points use the substituted forms of "0" and "40", so they are written
        // in the same digit substitution as the draw lines.
        String zero = mapDigit("0");
        char[] excursionRange = "40".toCharArray();
        StringBuilder excur = new StringBuilder();
        for (int i = 0; i < excursionRange.length; i++) {
            excur.append(mapDigit(excursionRange[i] + ""));
        }
        String excursionRangeY = excur.toString();

        xSb.toString();
        ySb.toString();

        StringBuilder tsbDraw = new StringBuilder();
        // 长度宽度 WSJP
        tsbDraw.append("IN WSJP=6240092912 FSIZE" + yStr + "," + xStr + ";");
        // 打印启动点
        tsbDraw.append("U" + zero + "," + excursionRangeY);
        tsbDraw.append(" ");
        // 偏移量
        tsbDraw.append("D" + zero + "," + excursionRangeY);
        tsbDraw.append(" ");
        tsbDraw.append("D" + zero + "," + zero);
        tsbDraw.append(" ");

        // Each line has the form "U<x>,<y>" or "D<x>,<y>". The first character is kept as the pen
        // state, and both letters are removed from the rest before splitting on the comma.
        for (int i = 0; i < resultDrawlines.size(); i++) {
            //U04807854,-07537588,
            String dLine = resultDrawlines.get(i);
            String pre = dLine.substring(0, 1);
            String[] dSplit = dLine.replaceAll("U", "").replaceAll("D", "").split(",");
            // Lines without exactly one comma, or with an empty x or y, are skipped instead of
            // written.
            if (2 != dSplit.length) {
                continue;
            }
            String toPrintX = dSplit[0];
            String toPrintY = dSplit[1];

            if (toPrintY.isEmpty() || toPrintX.isEmpty()) {
                continue;
            }
            StringBuilder toPrintXSB = new StringBuilder();
            StringBuilder toPrintYSB = new StringBuilder();

            char[] X = toPrintX.toCharArray();
            for (int j = 0; j < X.length; j++) {
                char ch = X[j];
                // A minus sign passes through unchanged; only digits go through mapDigit.
                if ("-".equals(ch + "")) {
                    toPrintXSB.append(ch + "");
                    continue;
                }
                toPrintXSB.append(mapDigit(ch + ""));
            }

            char[] Y = toPrintY.toCharArray();
            for (int j = 0; j < Y.length; j++) {
                char ch = Y[j];
                if ("-".equals(ch + "")) {
                    toPrintYSB.append(ch + "");
                    continue;
                }
                toPrintYSB.append(mapDigit(ch + ""));
            }
            tsbDraw.append(pre + toPrintXSB + "," + toPrintYSB);
            tsbDraw.append(" ");
        }
        // Ends with the pen up at (0, 0), then the " @ " terminator that convertPoints strips from
        // its own input.
        tsbDraw.append("U" + zero + "," + zero);
        tsbDraw.append(" @ ");
        LogUtils.v("********:" + tsbDraw.toString());
        return tsbDraw.toString();
    }

    /**
     * Strips "IN " and " @", then splits on ";". The first part is the header and the second holds
     * the point tokens. Returns an empty string for empty text, an empty header, or a key that
     * decodes to nothing.
     */
    private String parsePrintText(String printText) {
        printText = printText.trim();
        String resultStr = "";
        printText = printText.replaceAll("IN ", "");
        printText = printText.replaceAll(" @", "");
        printText = printText.trim();
        if (TextUtils.isEmpty(printText)) {
            return resultStr;
        }

        String[] strSplit = printText.split(";");
        if (strSplit.length != 0) {
            String headerCfg = strSplit[0];
            if (TextUtils.isEmpty(headerCfg)) {
                return resultStr;
            }
            headerCfg = headerCfg.trim();
            // Without "WSJP=" the coordinates are taken as plain digits.
            if (!headerCfg.contains("WSJP=")) {
                resultStr = convertPoints(strSplit[1], null);
            } else {
                String[] draw = headerCfg.split(" ");
                // The key text is the header's first space-separated word after "WSJP=" is
                // removed; later words such as the FSIZE part are ignored.
                String toDecode = draw[0];
                toDecode = toDecode.replace("WSJP=", "");
                ArrayList<String> key = DotCodec.decodeKey(toDecode);
                if (key != null && key.size() > 0) {
                    resultStr = convertPoints(strSplit[1], key);
                }
            }
        }
        return resultStr;
    }

    /**
     * Splits a "Dx,y" token on its single comma and returns null if there are not exactly two
     * parts or the first character is neither U nor D.
     */
    private Point2 parsePoint(String originStr, ArrayList<String> key) {
        String[] strSplitTemp = originStr.split(",");
        if (strSplitTemp != null && 2 == strSplitTemp.length) {
            String dir = originStr.substring(0, 1);
            if (!dir.equals("U") && !dir.equals("D")) {
                return null;
            }
            String x;
            String y;
            // Only a key of exactly ten entries is used, one per decimal digit; any other key
            // leaves the coordinates as plain digits.
            if (key != null && 10 == key.size()) {
                x = encodeCoord(key, strSplitTemp[0]);
                y = encodeCoord(key, strSplitTemp[1]);
            } else {
                x = strSplitTemp[0];
                y = strSplitTemp[1];
            }
            // Removes the direction letter that stayed on the x part, in both the keyed and the
            // plain case.
            x = x.replaceAll(dir, "");
            int point0X = Integer.parseInt(x);
            int point0Y = Integer.parseInt(y);
            LogUtils.v("===========:" + point0X + "," + point0Y);
            return new Point2(point0X, point0Y);
        }
        return null;
    }

    /**
     * Returns null for anything that is not a single digit key, and for every input before
     * onPreExecute has filled the table.
     */
    private String mapDigit(String originString) {
        return digitMap.get(originString);
    }

    /**
     * Mutable point whose shift methods subtract the given amount. toString gives the "x,y" form
     * written into draw lines.
     */
    public class Point2 {
        private int x;
        private int y;

        public Point2(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void shiftX(int w) {
            x = x - w;
        }

        public void shiftY(int h) {
            y = y - h;
        }

        @Override
        public String toString() {
            return x + "," + y;
        }
    }

    /**
     * Returns null when the file is missing, and the raw text when it is empty; only non-empty
     * text is parsed.
     */
    private String loadPrintText(String path) {
        String printText = null;
        if (FileUtils.isFileExists(path)) {
            printText = com.blankj.utilcode.util.FileIOUtils.readFile2String(path);
            if (!TextUtils.isEmpty(printText)) {
                printText = parsePrintText(printText);
            }
        }
        return printText;
    }

    // 计算各项边界值
    private void computeBounds() {
        // Only the span fields are reset. minX..maxY are re-seeded from the first segment of the
        // first stroke below.
        maxXSpan = 0;
        secondXSpan = 0;
        maxXSpanY = 0;
        secondXSpanY = 0;
        maxYSpan = 0;
        secondYSpan = 0;
        maxYSpanX = 0;
        secondYSpanX = 0;
        for (int it = 0; it < strokes.size(); it++) {
            ArrayList<Point2> polygon = strokes.get(it);
            // Walks consecutive point pairs. Strokes reaching here have at least four points, so
            // every stroke has segments.
            for (int idx = 1; idx < polygon.size(); idx++) {
                Point2 start = polygon.get(idx - 1);
                Point2 end = polygon.get(idx);
                LogUtils.v("777:" + start.getX() + ":" + start.getY());
                int spanY = Math.abs(end.getY() - start.getY());
                // Keeps the two largest vertical steps. When a new maximum arrives, the old
                // maximum and its x move down to second place.
                if (spanY > maxYSpan) {
                    secondYSpan = maxYSpan;
                    secondYSpanX = maxYSpanX;
                    maxYSpan = spanY;
                    maxYSpanX = start.getX();
                } else if (spanY > secondYSpan) {
                    secondYSpan = spanY;
                    secondYSpanX = start.getX();
                }
                int spanX = Math.abs(end.getX() - start.getX());
                if (spanX > maxXSpan) {
                    // Horizontal steps count only when their start y lies outside the middle half
                    // of the view height, (0.25 × viewHeight, 0.75 × viewHeight). A larger step
                    // inside that band changes neither the maximum nor the second value.
                    if (!(start.getY() > viewHeight * 0.25 && start.getY() < viewHeight * 0.75)) {
                        secondXSpan = maxXSpan;
                        secondXSpanY = maxXSpanY;
                        maxXSpan = spanX;
                        maxXSpanY = start.getY();
                    }
                } else if (spanX > secondXSpan
                        && !(start.getY() > viewHeight * 0.25 && start.getY() < viewHeight * 0.75)) {
                    secondXSpan = spanX;
                    secondXSpanY = start.getY();
                }
                // The first segment of the first stroke seeds all four bounds from its start
                // point. The span updates above have already run for it.
                if (it == 0 && idx <= 1) {
                    minX = start.getX();
                    maxX = start.getX();
                    minY = start.getY();
                    maxY = start.getY();
                    continue;
                }
                if (minX > start.getX()) {
                    minX = start.getX();
                }
                if (maxX < start.getX()) {
                    maxX = start.getX();
                }
                if (minY > start.getY()) {
                    minY = start.getY();
                }
                if (maxY < start.getY()) {
                    maxY = start.getY();
                }
            }
            // Segments only visit start points, so each stroke's last point is added here, and the
            // bounds cover every point.
            Point2 last = polygon.get(polygon.size() - 1);
            if (minX > last.getX()) {
                minX = last.getX();
            }
            if (maxX < last.getX()) {
                maxX = last.getX();
            }
            if (minY > last.getY()) {
                minY = last.getY();
            }
            if (maxY < last.getY()) {
                maxY = last.getY();
            }
        }
    }

    /**
     * Used for the loading dialog, the next task and the result callback. It must be a
     * DeviceDetailActivity, or the cast in onPostExecute throws.
     */
    private Context context;

    public ArrayList<ArrayList<Point2>> getStrokes() {
        return strokes;
    }

    /**
     * Each inner list is one stroke. convertPoints appends to it and shiftPoints changes its
     * points in place, so getStrokes returns the shifted coordinates after the task has run.
     */
    private ArrayList<ArrayList<Point2>> strokes = new ArrayList<>();

    /**
     * Digit-to-digit table used by mapDigit; it stays empty until onPreExecute fills it.
     */
    private HashMap<String, String> digitMap = new HashMap<>();

    /**
     * Uses only the first argument, as a file path.
     */
    @Override
    public String doInBackground(String... strings) {
        String path = strings[0];
        String res = loadPrintText(path);
        return res;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        LoadingDialogManager.getInstance().dismiss();
        if (isCancelled()) {
            return;
        }
        new DotsToBitmapTask2(context, result, 2.0f, true).execute("");
        ((DeviceDetailActivity) context).onPrintResult(result);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Runs before doInBackground, which relies on this table through buildPrintCommand. Each of
     * the ten digits maps to a different digit.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        digitMap.put("0", "2");
        digitMap.put("1", "0");
        digitMap.put("2", "9");
        digitMap.put("3", "7");
        digitMap.put("4", "8");
        digitMap.put("5", "6");
        digitMap.put("6", "4");
        digitMap.put("7", "3");
        digitMap.put("8", "5");
        digitMap.put("9", "1");

        LoadingDialogManager.getInstance().show(context, context.getString(R.string.wait));
    }
}
