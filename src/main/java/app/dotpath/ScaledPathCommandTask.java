/*
 * Builds the same kind of command string as PathCommandTask, but first maps each point into a
 * scaled, offset grid and then shifts every move so the smallest coordinates become zero.
 * buildCommand divides each coordinate by scale, adds the offset, multiplies by 40 and truncates,
 * recording U or D moves and the bounding box. Every move is then rewritten relative to the box
 * minimum through offsetPath before its digits are encoded with mapDigit, and an FSIZE field with
 * width and height is added when MyApp.showFsize is set. onPostExecute dismisses the shared
 * loading dialog and sends the result to ProfileCustomActivity or ProfileCustomCutActivity,
 * whichever the context is.
 */
package app.dotpath;

import android.content.Context;
import android.os.AsyncTask;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.ui.ProfileCustomActivity;
import com.solravo.phonefilm2.ui.ProfileCustomCutActivity;

import d.p.b.outline.LoadingDialogManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ScaledPathCommandTask extends AsyncTask<String, Integer, String> {
    /**
     * Size of the scaled bounding box in grid units, filled by buildCommand and also written into
     * the FSIZE field.
     */
    public float width = 0;
    public float height = 0;
    private ArrayList<ArrayList<String>> paths;
    private Context context;
    /**
     * Divisor applied to raw coordinates; a zero gives infinite or NaN floats, which the int cast
     * turns into Integer.MAX_VALUE/MIN_VALUE or 0.
     */
    private float scale;

    private int minX = 0;
    private int minY = 0;
    /**
     * Offsets are added after dividing by scale and before multiplying by 40, so they are in the
     * same units as x / scale.
     */
    private float offsetX = 0;
    private float offsetY = 0;

    public ScaledPathCommandTask(Context context, ArrayList<ArrayList<String>> paths, float scale, float offsetX, float offsetY) {
        this.context = context;
        this.paths = paths;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Subtracts the given origin from a U or D move, so "D150,90" with origin 100,40 becomes
     * "D50,50". A string with another leading letter, or one that does not split into two parts,
     * comes back unchanged, while an empty x or y yields an empty string. Integer.parseInt throws
     * if a part is not an integer.
     */
    private String offsetPath(String path, int offsetX, int offsetY) {
        String type = path.substring(0, 1);
        if (!type.equals("U") && !type.equals("D")) {
            return path;
        }
        String step = path.replaceAll("U", "").replaceAll("D", "");

        String[] xy = step.split(",");
        if (2 != xy.length) {
            return path;
        }
        String x = xy[0];
        String y = xy[1];
        if (y.isEmpty() || x.isEmpty()) {
            return "";
        }
        int x1 = Integer.parseInt(x) - offsetX;
        int y1 = Integer.parseInt(y) - offsetY;

        return type + x1 + "," + y1;
    }

    private String mapDigit(String digit) {
        // The table is rebuilt on every call and holds the same digit pairs as PathCommandTask's
        // codeMap.
        HashMap<String, String> codeMap = new HashMap<String, String>();
        codeMap.put("0", "2");
        codeMap.put("1", "0");
        codeMap.put("2", "9");
        codeMap.put("3", "7");
        codeMap.put("4", "8");
        codeMap.put("5", "6");
        codeMap.put("6", "4");
        codeMap.put("7", "3");
        codeMap.put("8", "5");
        codeMap.put("9", "1");
        return codeMap.get(digit);
    }

    private String buildCommand() {
        ArrayList<String> list = new ArrayList<String>();

        int maxX = 0, minX = 0, maxY = 0, minY = 0;
        boolean hasPoint = false;

        for (int i = 0; i < this.paths.size(); i++) {
            ArrayList<String> inner = this.paths.get(i);
            for (int j = 0; j < inner.size(); j++) {
                String path = inner.get(j);
                String[] xy = path.split(",");
                if (2 == xy.length) {
                    String x = xy[0];
                    String y = xy[1];
                    if (!y.isEmpty() && !x.isEmpty()) {
                        // With scale 2, offsetX 1 and x "10", this gives (10 / 2 + 1) * 40 = 240;
                        // the cast truncates toward zero.
                        int x1 = (int) ((Float.parseFloat(x) / this.scale + offsetX) * 40);
                        int y1 = (int) ((Float.parseFloat(y) / this.scale + offsetY) * 40);
                        if (j == 0) {
                            list.add("U" + x1 + "," + y1);
                            LogUtils.v("=============7:" + "U" + x1 + "," + y1);
                        } else {
                            list.add("D" + x1 + "," + y1);
                            LogUtils.v("=============7:" + "D" + x1 + "," + y1);
                        }

                        // The first point sets the minimums.
                        if (!hasPoint || minX > x1) {
                            minX = x1;
                        }
                        if (maxX < x1) {
                            maxX = x1;
                        }

                        if (!hasPoint || minY > y1) {
                            minY = y1;
                        }
                        if (maxY < y1) {
                            maxY = y1;
                        }
                        hasPoint = true;
                    }
                }
            }
        }

        // Width and height are in grid units; with no valid points they stay 0.
        this.width = maxX - minX;
        this.height = maxY - minY;

        // Shifting by the true minimums moves the leftmost and topmost points to 0 before
        // encoding.
        ArrayList<String> archivedList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            String archivedPath = this.offsetPath(path, minX, minY);
            archivedList.add(archivedPath);
        }

        // Same lead-in as the unshifted task: o is the mapped zero and X1 the mapped "40".
        String o = mapDigit("0");
        char[] input = "40".toCharArray();
        StringBuilder map = new StringBuilder();
        for (int i = 0; i < input.length; i++) {
            map.append(mapDigit(input[i] + ""));
        }
        String X1 = map.toString();

        StringBuilder builder = new StringBuilder();
        builder.append("IN WSJP=6240092912 ");
        if (MyApp.showFsize) {
            // The floats print with a decimal point, so width 240 appears as "240.0", and the
            // field is followed directly by the lead-in with no space.
            builder.append("FSIZE" + this.width + "," + this.height + ";");
        }
        builder.append("U" + o + "," + o); //x y
        builder.append(" ");
        builder.append("D" + o + "," + o); //x y
        builder.append(" ");
        builder.append("D" + o + "," + X1); //x y
        builder.append(" ");
        for (int i = 0; i < archivedList.size(); i++) {
            String path = archivedList.get(i);
            String type = path.substring(0, 1);

            String step = path.replaceAll("U", "").replaceAll("D", "");

            String[] xy = step.split(",");
            if (2 == xy.length) {
                String x = xy[0];
                String y = xy[1];
                if (!y.isEmpty() && !x.isEmpty()) {
                    // x
                    StringBuilder lasX = new StringBuilder();
                    StringBuilder lasY = new StringBuilder();

                    char[] new_s3 = x.toCharArray();
                    for (int x1 = 0; x1 < new_s3.length; x1++) {
                        char c = new_s3[x1];
                        if ("-".equals(c + "")) {
                            lasX.append(c + "");
                        } else {
                            lasX.append(mapDigit(c + ""));
                        }
                    }

                    // y
                    char[] new_s4 = y.toCharArray();
                    for (int x1 = 0; x1 < new_s4.length; x1++) {
                        char c = new_s4[x1];
                        if ("-".equals(c + "")) {
                            lasY.append(c + "");
                        } else {
                            lasY.append(mapDigit(c + ""));
                        }
                    }

                    // As in PathCommandTask, the first move is written twice.
                    if (i == 0) {
                        builder.append(type + lasX + "," + lasY); //x y
                        builder.append(" ");
                    }
                    builder.append(type + lasX + "," + lasY); //x y
                    builder.append(" ");
                }
            }
        }
        // Closes with a pen-up to the mapped origin and the " @ " terminator.
        builder.append("U" + o + "," + o); //x y
        builder.append(" @ ");

        LogUtils.v("-----------------8:" + builder.toString());

        return builder.toString();
    }

    @Override
    public String doInBackground(String... arg0) {

        // Runs on the worker thread and fills width and height as a side effect.
        return buildCommand();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        LoadingDialogManager.getInstance().dismiss();
        if (isCancelled())
            return;

        // Dispatches by the concrete activity type; any other context receives nothing.
        if (this.context instanceof ProfileCustomActivity) {
            ((ProfileCustomActivity) this.context).onPathCommandReady(result);
        } else if (this.context instanceof ProfileCustomCutActivity) {
            ((ProfileCustomCutActivity) this.context).saveProfile(result);
        }
    }

    public ArrayList<ArrayList<String>> getPaths() {
        // Returns the same list object passed to the constructor.
        return paths;
    }
}
