/*
 * Turns a list of strokes, each a list of "x,y" point strings, into one command string on a
 * background thread and passes it to the calling activity. buildCommand first stores each point as
 * a U move (first point of a stroke) or D move with truncated integer coordinates while tracking
 * the bounding box. It then writes a fixed header and lead-in moves, each stored move with its
 * digits substituted through codeMap, and a closing pen-up. A loading dialog is shown in
 * onPreExecute and dismissed in onPostExecute, which hands the result only to a
 * ProfileCutLocationActivity context.
 */
package app.dotpath;

import android.content.Context;
import android.os.AsyncTask;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.ui.ProfileCutLocationActivity;
import com.second.st_phonefilm.R;

import d.p.b.outline.LoadingDialogManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PathCommandTask extends AsyncTask<String, Integer, String> {
    /**
     * Bounding-box size of the integer points, set as a side effect of buildCommand on the worker
     * thread; both stay 0 until the task has run.
     */
    public float width = 0;
    public float height = 0;
    private ArrayList<ArrayList<String>> paths;
    private Context context;
    /**
     * Substitution table applied digit by digit to every coordinate; its keys are the ten
     * single-digit strings, so any other key returns null.
     */
    private HashMap<String, String> codeMap = new HashMap<String, String>();

    public PathCommandTask(Context context, ArrayList<ArrayList<String>> paths) {
        this.context = context;
        this.paths = paths;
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
    }

    // 获取编码指令
    private String mapDigit(String digit) {
        // Looks up one character, for example "0" yields "2"; a key outside 0-9 returns null,
        // which StringBuilder.append writes as the text "null".
        return this.codeMap.get(digit);
    }

    // 点阵指令
    private String buildCommand() {
        ArrayList<String> list = new ArrayList<String>();

        int maxX = 0, minX = 0, maxY = 0, minY = 0;
        boolean hasPoint = false;

        // Each inner list is one stroke: its first point (j == 0) becomes a U move and the rest D
        // moves. Entries that do not split into exactly two non-empty parts are dropped, and
        // Float.parseFloat throws on non-numeric text. For example "12.7,-3.2" becomes "D12,-3"
        // because the casts truncate toward zero.
        for (int i = 0; i < paths.size(); i++) {
            ArrayList<String> inner = paths.get(i);
            for (int j = 0; j < inner.size(); j++) {
                String path = inner.get(j);
                String[] xy = path.split(",");
                if (2 == xy.length) {
                    String x = xy[0];
                    String y = xy[1];
                    if (!y.isEmpty() && !x.isEmpty()) {
                        int x1 = (int) Float.parseFloat(x);
                        int y1 = (int) Float.parseFloat(y);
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
                        hasPoint = true;
                        if (maxY < y1) {
                            maxY = y1;
                        }
                    }
                }
            }
        }

        // Width and height come from the extremes seen; with no valid points both stay 0.
        width = maxX - minX;
        height = maxY - minY;

        // o is the mapped zero and X1 the digit-by-digit mapping of "40"; together they form the
        // fixed lead-in U o,o D o,o D o,X1 that precedes the stroke moves.
        String o = mapDigit("0");
        char[] input = "40".toCharArray();
        StringBuilder map = new StringBuilder();
        for (int i = 0; i < input.length; i++) {
            map.append(mapDigit(input[i] + ""));
        }
        String X1 = map.toString();

        StringBuilder builder = new StringBuilder();
        builder.append("IN WSJP=6240092912 ");
        builder.append("U" + o + "," + o); //x y
        builder.append(" ");
        builder.append("D" + o + "," + o); //x y
        builder.append(" ");
        builder.append("D" + o + "," + X1); //x y
        builder.append(" ");

        // Each stored move is split back into its letter and coordinates; a minus sign is copied
        // through while each digit is replaced via mapDigit, so "-12" becomes "-09".
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            String type = path.substring(0, 1);

            // Removing both letters leaves only "x,y", since the moves built above contain U or D
            // only as their first character.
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

                    // The first move is written twice, so the output starts with a repeated
                    // opening point.
                    if (i == 0) {
                        builder.append(type + lasX + "," + lasY); //x y
                        builder.append(" ");
                    }
                    builder.append(type + lasX + "," + lasY); //x y
                    builder.append(" ");
                }
            }
        }
        // Ends with a pen-up to the mapped origin followed by the " @ " terminator.
        builder.append("U" + o + "," + o); //x y
        builder.append(" @ ");

        LogUtils.v("qaz-----------------8:" + builder.toString());

        return builder.toString();
    }

    @Override
    public String doInBackground(String... arg0) {

        // Runs on the worker thread; the returned string is what onPostExecute receives.
        return buildCommand();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LoadingDialogManager instance = LoadingDialogManager.getInstance();
        // Shown on the UI thread before doInBackground starts; onPostExecute dismisses it before
        // checking for cancellation.
        instance.show(context, context.getString(R.string.u_msg_wait));
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        LoadingDialogManager.getInstance().dismiss();
        if (isCancelled())
            return;

        // Only a ProfileCutLocationActivity context receives the command; any other context gets
        // nothing.
        if (context instanceof ProfileCutLocationActivity) {
            ((ProfileCutLocationActivity) context).onProfileReceived(result);
        }
    }

    public ArrayList<ArrayList<String>> getPaths() {
        // Returns the same list object passed to the constructor.
        return paths;
    }
}
