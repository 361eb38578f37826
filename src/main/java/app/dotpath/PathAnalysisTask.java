/*
 * Reads an encoded point file, decodes its coordinates with a ten-character key taken from the
 * file's first token, and splits the kept points into strokes in dotPaths. The call chain is
 * doInBackground → loadFromFile → parseFile, which uses buildPassKey and encodeToken, skips zero
 * pairs, records the bounds fields and finally calls parsePaths. onPreExecute shows a loading
 * dialog, and onPostExecute dismisses it and asks the host activity to refresh. The render*Preview
 * methods then draw dotPaths at different sizes and offsets from the stored bounds and fullSize,
 * so they need the parse to have finished. Every result is held in fields, and the Bitmap from
 * doInBackground is always null.
 */
package app.dotpath;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.imageeditlibrary.editimage.EditImageActivity;
import com.second.st_phonefilm.R;

import app.common.core.util.BitmapUtils;
import d.p.b.outline.LoadingDialogManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 将点阵的path解析成手机的分辨率下的path
 * 再为各个框子生成
 */
//解析material文件到点阵
public class PathAnalysisTask extends AsyncTask<String, Integer, Bitmap> {
    /**
     * Bounds of the kept points in raw file units, set by parseFile. drawDots and drawDotsScaled
     * also use maxX as the pivot for mirroring x.
     */
    private int minX = 0, maxX = 0, minY = 0, maxY = 0;
    /**
     * Width and height of the bounding box, maxX-minX and maxY-minY.
     */
    private int rangeX, rangeY;
    private Context context;
    private final String logTag = "AnalysisTask";
    private int pendingCount = 0;
    private int skipCount = 0;
    /**
     * True when the file text contains the "FSIZE" marker. Together with tablet mode it switches
     * each preview to centred offsets.
     */
    private boolean fullSize = false;
    /**
     * Each inner list is one stroke of tokens such as "U12,34" or "D5,-6". A stroke normally opens
     * with its U token, followed by D tokens.
     */
    public ArrayList<ArrayList<String>> dotPaths = new ArrayList<>();


    public PathAnalysisTask(Context context) {
        this.context = context;
    }

    /**
     * Splits on single spaces. A U token closes the current stroke and opens a new one, D tokens
     * are appended, and all other tokens are ignored. "U1,2 D3,4 U5,6 D7,8" yields two strokes. A
     * closed stroke whose first token is "U0,0" is dropped, and the last stroke is always added,
     * even when empty. The return value is always null.
     */
    private Bitmap parsePaths(String strBuff) {

        strBuff = strBuff.trim();
        if (strBuff == null || strBuff.length() <= 0) {
            return null;
        }

        ArrayList<String> dots;

        String[] buf = strBuff.split(" ");

        dots = new ArrayList<>();


        for (int i = 0; i < buf.length; i++) {
            if (buf[i].contains("U")) {
                if (dots.size() > 0) {
                    String zerocaptch = dots.get(0);
                    if (zerocaptch.equals("U0,0")) {
                        // 有效点太少，丢弃该段
                    } else {
                        dotPaths.add(dots);
                    }
                    //清空dots，创建新的
                    dots = new ArrayList<>();
                    dots.add(buf[i]);
                } else {//新的dots段
                    dots.add(buf[i]);//是U
                }

            } else if (buf[i].contains("D")) {
                dots.add(buf[i]);
            }
        }
        dotPaths.add(dots);

        return null;
    }

    /**
     * 用key将字符串中的每个字符替换为它在key中的下标
     *
     * @param pass 经过处理好的加密数组 密码或填充数字
     * @param str  待转换的字符串
     */
    private String encodeToken(ArrayList<String> pass, String str) {
        // Removes a leading D or U, and every later occurrence of it, then emits it first. Each
        // remaining character is replaced by its index in pass, and '-' is kept as is. With pass
        // beginning ["5","9"], "U95" becomes "U10". Characters missing from pass are logged and
        // dropped.
        StringBuilder sb = new StringBuilder();

        if (null == str || str.isEmpty()) {
            return sb.toString();
        }

        String flag = str.substring(0, 1);
        if (flag.equals("D") || flag.equals("U")) {
            str = str.replaceAll(flag, "");
            sb.append(flag);
        }
        char[] num = str.toCharArray();
        for (int i = 0; i < num.length; i++) {
            char n = num[i];
            if ("-".equals("" + n)) {
                sb.append("" + n);
                continue;
            }
            int index = pass.indexOf("" + n);
            if (index >= 0) {
                sb.append("" + index);
            } else {
                LogUtils.e(n + "&&&&&&");
            }
        }

        return sb.toString();
    }

    /**
     * Drops the flags and parses each part as an int. Stripping '-' and negating amounts to x' =
     * -x + originX + maxX and y' = y + originY, and both are then divided by 8. With x=100,
     * maxX=300 and originX=800, dx is 1000/8 = 125.
     */
    private void drawDots(Canvas canvas, Paint paint, ArrayList<String> dots, float originX, float originY) {
        Path localPath = new Path();

        for (int i = 0; i < dots.size(); i++) {
            String dot = dots.get(i);

            dot = dot.replaceAll("U", "");
            dot = dot.replaceAll("D", "");

            String[] arr = dot.split(",");
            if (2 == arr.length) {
                String x = arr[0];
                String y = arr[1];
                if (!y.isEmpty() && !x.isEmpty()) {
                    float dx;
                    float dy;

                    if (x.contains("-")) {
                        dx = Integer.parseInt(x.replaceAll("-", "")) + originX + maxX;
                    } else {
                        dx = Integer.parseInt(x) * -1 + originX + maxX;
                    }

                    if (y.contains("-")) {
                        dy = Integer.parseInt(y.replaceAll("-", "")) * -1 + originY;
                    } else {
                        dy = Integer.parseInt(y) + originY;
                    }
                    //真实尺寸
                    dx /= 8;
                    dy /= 8;
                    if (i == 0) {
                        localPath.moveTo(dx, dy);
                    } else {
                        localPath.lineTo(dx, dy);
                    }
                }
            }
        }
        canvas.drawPath(localPath, paint);
    }

    /**
     * Same parsing as drawDots, but dx = -x - originX + 4800 with no maxX and no division. With
     * x=100 and originX=960, dx is 3740.
     */
    public void drawDotsOffset(Canvas canvas, Paint paint, ArrayList<String> dots, float originX, float originY) {
        Path localPath = new Path();
        for (int i = 0; i < dots.size(); i++) {
            String dot = dots.get(i);
            dot = dot.replaceAll("U", "");
            dot = dot.replaceAll("D", "");

            String[] arr = dot.split(",");
            if (2 == arr.length) {

                String x = arr[0];
                String y = arr[1];
                if (!y.isEmpty() && !x.isEmpty()) {
                    float dx;
                    float dy;

                    // x轴取反
                    if (x.contains("-")) {
                        dx = Integer.parseInt(x.replaceAll("-", ""));
                    } else {
                        dx = Integer.parseInt(x) * -1;
                    }

                    dx = dx - originX + 4800;

                    if (y.contains("-")) {
                        dy = Integer.parseInt(y.replaceAll("-", "")) * -1 + originY;
                    } else {
                        dy = Integer.parseInt(y) + originY;
                    }
                    if (i == 0) {
                        localPath.moveTo(dx, dy);
                    } else {
                        localPath.lineTo(dx, dy);
                    }
                }
            }
        }
        canvas.drawPath(localPath, paint);
    }

    /**
     * 将dot按照特定缩放比产生bitmap,用于各个框子
     *
     * @param dots      特定缩放后的的点
     * @param bg_width  框子的宽度
     * @param bg_height 框子的高度
     * @param ox        产生的点基于整张图片的x偏移
     * @param oy        产生的点基于整张图片的y偏移
     * @param scale     缩放比
     */
    private Bitmap renderWithScale(ArrayList<ArrayList<String>> dots, int bg_width, int bg_height, float ox, float oy, float scale) {
        // Uses the frame's own size and is not cleared, so strokes sit on a transparent
        // background. The 3px strokes have corners rounded by a radius-5 path effect.
        Bitmap bmp = Bitmap.createBitmap(bg_width, bg_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(5));
        paint.setStrokeWidth(3);


        for (int i = 0; i < dots.size(); i++) {
            ArrayList<String> localDots = dots.get(i);
            drawDotsScaled(canvas, paint, localDots, ox, oy, scale);
        }
        canvas.save();
        canvas.restore();
        return bmp;
    }

    /**
     * 只用于生成主预览图的小图片
     */
    private Bitmap renderSmall(ArrayList<ArrayList<String>> dots, int width, int height, float ox, float oy) {
        // The canvas is five times the requested size, and drawDots divides the coordinates by 8.
        Bitmap bmp = Bitmap.createBitmap(width * 5, height * 5, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(3));
        paint.setStrokeWidth(3);

        for (int i = 0; i < dots.size(); i++) {
            ArrayList<String> dot = dots.get(i);
            drawDots(canvas, paint, dot, ox, oy);
        }

        canvas.save();
        canvas.restore();
        return bmp;
    }

    /**
     * 先放大绘制，再缩小为1/4生成预览图
     */
    private Bitmap renderScaled(ArrayList<ArrayList<String>> dots, int width, int height, float ox, float oy) {
        // Draws on a canvas 40 times the requested size with 20px strokes, then scales by 0.25.
        // The result is ten times the requested size, so 100x175 gives a 4000x7000 canvas and a
        // 1000x1750 bitmap, with strokes about 5px wide.
        Bitmap bmp = Bitmap.createBitmap(width * 40, height * 40, Bitmap.Config.ARGB_8888);//放大40倍
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(20);


        for (int i = 0; i < dots.size(); i++) {
            ArrayList<String> dot = dots.get(i);
            if (i == dots.size() - 1) {
                paint.setColor(Color.BLACK);
            }
            drawDotsOffset(canvas, paint, dot, ox, oy);
        }
        canvas.save();
        canvas.restore();

        Matrix matrix = new Matrix();
        float scale = 0.25f;
        matrix.setScale(scale, scale);
        Bitmap nbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
        // The large intermediate bitmap is released once its scaled copy exists.
        BitmapUtils.recycle(bmp);
        return nbmp;
    }

    /**
     * Same transform as drawDots, except the divisor is rscale instead of a fixed 8.
     */
    private void drawDotsScaled(Canvas canvas, Paint paint, ArrayList<String> dots, float ox, float oy, float rscale) {
        Path localPath = new Path();
        for (int i = 0; i < dots.size(); i++) {
            String dot = dots.get(i);
            dot = dot.replaceAll("U", "");
            dot = dot.replaceAll("D", "");

            String[] arr = dot.split(",");
            if (2 == arr.length) {
                String x = arr[0];
                String y = arr[1];
                if (!y.isEmpty() && !x.isEmpty()) {
                    float dx;
                    float dy;

                    if (x.contains("-")) {
                        dx = Integer.parseInt(x.replaceAll("-", "")) + ox + maxX;
                    } else {
                        dx = Integer.parseInt(x) * -1 + ox + maxX;
                    }

                    if (y.contains("-")) {
                        dy = Integer.parseInt(y.replaceAll("-", "")) * -1 + oy;
                    } else {
                        dy = Integer.parseInt(y) + oy;
                    }
                    //真实尺寸
                    dx /= rscale;
                    dy /= rscale;
                    if (i == 0) {
                        localPath.moveTo(dx, dy);
                    } else {
                        localPath.lineTo(dx, dy);
                    }
                }
            }
        }
        canvas.drawPath(localPath, paint);
    }


    private Bitmap loadFromFile(String attfile) {
        // A null or empty path, or a missing file, returns before parsing, so dotPaths stays
        // empty.
        if (null == attfile || TextUtils.isEmpty(attfile)) return null;
        File checkfile = new File(attfile);
        if (!checkfile.exists()) {
            return null;
        } else {
            return parseFile(attfile);
        }
    }

    private Bitmap parseFile(String attfile) {
        try {
            File material = new File(attfile);
            FileInputStream in = new FileInputStream(material);
            // available() serves as the file length, and an empty file stops here.
            int size = in.available();
            if (size <= 0) {
                return null;
            }
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();

            // Decoded with the platform default charset. After the markers are stripped, the text
            // is split on single spaces: token 0 must carry the key marker and the remaining
            // tokens are "x,y" pairs.
            String strBuff = new String(buffer).trim();
            strBuff = strBuff.replaceAll("IN ", "");
            strBuff = strBuff.replaceAll(" @", "");

            strBuff = strBuff.trim();
            if (TextUtils.isEmpty(strBuff)) return null;
            fullSize = strBuff.contains("FSIZE");
            String[] lines = strBuff.split(" ");
            if (lines.length == 0) return null;

            String content = lines[0];
            if (TextUtils.isEmpty(content)) return null;

            if (!content.contains("WSJP=")) return null;
            content = content.trim().replaceAll("WSJP=", "");
            LogUtils.i(logTag, content);

            StringBuilder pds_build = new StringBuilder();

            // A key that is not exactly ten characters gives null, and parsing stops.
            ArrayList<String> pass = buildPassKey(content);
            if (pass == null || pass.size() <= 0) {
                return null;
            } else {
                LogUtils.i(logTag, pass.size());
            }

            // A decoded 0,0 pair is skipped, and so is the first non-zero pair after a run of
            // them. For A, 0,0, B, C only A and C are kept.
            int zcount = 0;//0,0以后又出现0,0需要删除
            boolean hasPoint = false;

            for (int i = 1; i < lines.length; i++) {
                String[] points = lines[i].split(",");
                if (points == null || 2 != points.length) {
                    continue;
                }
                String pdsX = points[0];
                pdsX = encodeToken(pass, pdsX);
                String pdsY = points[1];
                pdsY = encodeToken(pass, pdsY);
                int intX, intY;
                String numX = pdsX.replaceAll("U", "");
                numX = numX.replaceAll("D", "");
                // The sign is read from any '-' left after decoding, since encodeToken keeps '-'
                // characters.
                if (numX.contains("-")) {
                    numX = numX.replaceAll("-", "");
                    intX = Integer.parseInt(numX);
                    intX = intX * -1;
                } else {
                    intX = Integer.parseInt(numX);
                }

                String numY = pdsY.replaceAll("U", "");
                numY = numY.replaceAll("D", "");
                if (numY.contains("-")) {
                    numY = numY.replaceAll("-", "");
                    intY = Integer.parseInt(numY);
                    intY = intY * -1;
                } else {
                    intY = Integer.parseInt(numY);
                }
                if (intX == 0 && intY == 0) {
                    zcount++;
                    continue;
                } else if (zcount > 0) {
                    //第二笔或第三笔
                    zcount = 0;
                    continue;
                }

                // The first kept point sets all four bounds, and later points only widen them.
                if (!hasPoint) {
                    minX = intX;
                } else if (minX > intX) {
                    minX = intX;
                }
                if (!hasPoint || maxX < intX) {
                    maxX = intX;
                }
                if (!hasPoint) {
                    minY = intY;
                } else if (minY > intY) {
                    minY = intY;
                }
                if (!hasPoint || maxY < intY) {
                    maxY = intY;
                }
                hasPoint = true;
                // Kept pairs are rebuilt in decoded form, flags included, as "X,Y " tokens for
                // parsePaths.
                pds_build.append(pdsX);
                pds_build.append(",");
                pds_build.append(pdsY);
                pds_build.append(" ");
            }
            LogUtils.v(minX + "---------" + maxX);
            LogUtils.v(minY + "---------" + maxY);
            LogUtils.v("---------" + pds_build.toString());

            rangeX = maxX - minX;
            rangeY = maxY - minY;

            // Doubled spaces are collapsed to one so that splitting yields no empty tokens.
            String pathStr = pds_build.toString().replaceAll("  ", " ");
            return parsePaths(pathStr);

        } catch (Exception e) {

            // Parse or I/O errors are printed and the method returns null. Bounds set before the
            // failure remain.
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Takes one entry per character. A repeated character after its first appearance becomes "s",
     * and each "s" is then filled with the smallest digit 0-9 not yet used, so "1123456789"
     * becomes "1023456789". The result lists the odd positions first, then the even ones, so
     * "0123456789" yields [1,3,5,7,9,0,2,4,6,8].
     */
    public ArrayList<String> buildPassKey(String content) {

        ArrayList<String> pass = new ArrayList<>();
        //0-9 密码取0-9中未使用的去填充要替换的密码
        Integer[] lostNumber = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

        if (content == null || content.length() != 10) {
            return null;
        }
        char[] num = content.toCharArray();
        for (int i = 0; i < num.length; i++) {
            char n = num[i];
            pass.add("" + n);
        }
        //标记已使用过的数字为-1
        for (int i = 0; i < lostNumber.length; i++) {
            if (pass.indexOf("" + lostNumber[i]) >= 0) {
                lostNumber[i] = -1;
            }
        }


        //将数组中的重复数据标记为s
        for (int i = 0; i < pass.size(); i++) {
            String temp = "" + pass.get(i);
            if (temp.equals("s")) {
                continue;
            }
            for (int j = i + 1; j < pass.size(); j++) {
                String temp2 = "" + pass.get(j);
                if (temp.equals(temp2) && !temp2.equals("s")) {
                    pass.set(j, "s");
                }
            }
        }

        //将s用未使用过的数字填充
        for (int i = 0; i < pass.size(); i++) {
            String temp = "" + pass.get(i);
            if (temp.equals("s")) {
                for (int j = 0; j < lostNumber.length; j++) {
                    if (lostNumber[j] >= 0) {
                        pass.set(i, "" + lostNumber[j]);
                        lostNumber[j] = -1;
                        break;
                    }
                }
            }
        }


        //处理数据
        ArrayList<String> nD = new ArrayList<>();
        ArrayList<String> nU = new ArrayList<>();

        for (int i = 1; i < pass.size(); i += 2) {
            nD.add(pass.get(i));
            nU.add(pass.get(i - 1));
        }
        nD.addAll(nU);

        return nD;
    }

    @Override
    public Bitmap doInBackground(String... params) {
        // params[0] is the path to the file.
        return loadFromFile(params[0]);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        LoadingDialogManager.getInstance().dismiss();
        if (isCancelled()) return;
        ((EditImageActivity) context).refreshPreviewBitmap();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Paired with the dismiss call in onPostExecute.
        LoadingDialogManager.getInstance().show(context, context.getString(R.string.handing) + "...");
    }

    public Bitmap renderFrontPreview() {
        // The default offsets are fixed. In tablet full-size mode the drawing is centred in a
        // 3920x6920 area, so rangeX=1920 gives ox = 1000 + 840 = 1840. The output is 1000x1750.
        float ox = 960, oy = 20;

        if (MyApp.isTabletMode && fullSize) {
            ox = (3920f - rangeX) / 2 + 840;
            oy = (6920f - rangeY) / 2 + 40 - 100;
        }//tablet大机模式的偏移需要重置
        return renderScaled(dotPaths, 100, 175, ox, oy);
    }

    public Bitmap renderBackPreview() {
        // Places the drawing's right side near x=4000 and shifts minY to 180. rangeX=1000 gives
        // ox=2880. The output is drawn at 1/8 scale into a 500x925 frame.
        float ox = 4000 - rangeX - 120;
        float oy = 180 - minY;

        if (MyApp.isTabletMode && fullSize) {
            ox = (3920f - rangeX) / 2 + 840;
            oy = (7320f - rangeY) / 2 + 40;
        }
        return renderWithScale(dotPaths, 500, 925, ox, oy, 8);//8=1/0.125
    }

    public Bitmap renderSidePreview() {
        // Centres the drawing in a 4280x8080 area offset by 600 in x. The output is 1070x2020.
        float ox = (600 - minX) + (4280f - rangeX) / 2;
        float oy = (-minY) + (8080f - rangeY) / 2;

        if (MyApp.isTabletMode && fullSize) {
            ox = (4200f - rangeX) / 2 + 40;
            oy = (8000f - rangeY) / 2 + 40;
        }
        return renderScaled(dotPaths, 107, 202, ox, oy);
    }

    public Bitmap renderTopPreview() {
        // The output is 1200x1800.
        float ox = 120;
        float oy = 180;

        if (MyApp.isTabletMode && fullSize) {
            ox = (3920f - rangeX) / 2 + 40;
            oy = (7120f - rangeY) / 2 + 40;
        }
        return renderScaled(dotPaths, 120, 180, ox, oy);
    }

    public Bitmap renderBottomPreview() {
        // The output is 1200x1900.
        float ox = 120;
        float oy = 180;

        if (MyApp.isTabletMode && fullSize) {
            ox = (3920f - rangeX) / 2 + 40;
            oy = (7520f - rangeY) / 2 + 40;
        }
        return renderScaled(dotPaths, 120, 190, ox, oy);
    }

    public Bitmap renderSmallPreview() {
        float ox, oy;
        // rangeX is an int, so the division truncates before the float store: rangeX=1001 gives
        // 5099, then 5899. oy also uses integer division. The bitmap is 1500x1000.
        ox = (11200 - rangeX) / 2;
        ox += 800;
        oy = (8000 - maxY - minY) / 2;
        return renderSmall(dotPaths, 300, 200, ox, oy);
    }

    public Bitmap renderAltPreview() {
        // The output is 1200x1900. The tablet offsets add 120 in x and subtract 160 in y.
        float ox = 240;
        float oy = 20;

        if (MyApp.isTabletMode && fullSize) {
            ox = (3920f - rangeX) / 2 + 40 + 120;
            oy = (7520f - rangeY) / 2 + 40 - 160;
        }
        return renderScaled(dotPaths, 120, 190, ox, oy);
    }

}
