/*
 * Reads a cut file from disk on a background thread and decodes it into strokes of integer "x,y"
 * points plus their bounding box. onPreExecute shows the wait dialog, doInBackground loads the
 * path given as the first argument and parses it into the strokes list, and onPostExecute
 * dismisses the dialog and asks whichever of three profile activities owns the context to refresh.
 * Callers then read getStrokes, width, height and getMinX/getMinY; unlike DotsToBitmapTask2, the
 * points keep their raw decoded units and are not shifted to the origin.
 */
package app.dotpath;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.ui.ProfileCutLocationActivity;
import com.solravo.phonefilm2.ui.ProfileCustomCutActivity;
import com.solravo.phonefilm2.ui.ProfileCustomActivity;
import com.second.st_phonefilm.R;

import app.util.DotCodec;
import d.p.b.outline.LoadingDialogManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ReadCutFileTask extends AsyncTask<String, Integer, String> {

    /**
     * Bounds cover kept points only; zero points and the point dropped after a zero run don't
     * count.
     */
    private int minX = 0, maxX = 0, minY = 0, maxY = 0;
    public int width ;
    public int height ;
    private Context context;
    /**
     * Filled by addAll at the end of parsing; stays empty if the file is missing, empty or
     * rejected, or if decoding throws.
     */
    private ArrayList<ArrayList<String>> strokes = new ArrayList<>();

    public ReadCutFileTask(Context context) {
        this.context = context;
    }

    private String offsetPoint(String str, float dx, float dy) {
        String[] elem = str.split(",");
        if (2 == elem.length) {
            String x = elem[0];
            String y = elem[1];
            if (y.isEmpty() || x.isEmpty()) {
                str = "";
            } else {
                float ox = Float.parseFloat(x) - dx;
                float oy = Float.parseFloat(y) - dy;
                str = ox + "," + oy;
            }
        }
        return str;
    }

    /**
     * Uses the same token format as DotsToBitmapTask2.parseDotData (WSJP= header, key from the
     * rest, U starts a stroke, D continues it), but coordinates stay integers without the division
     * by 40.
     */
    private String parseCutFile(String filepath) {
        try {
            File file = new File(filepath);
            FileInputStream f = new FileInputStream(file);
            int size = f.available();
            // An empty file skips parsing entirely and leaves strokes empty.
            if (size > 0) {
                byte[] buffer = new byte[size];
                f.read(buffer);
                f.close();
                String data = new String(buffer);
                data = data.trim();
                data = data.replaceAll("IN ", "");
                data = data.replaceAll(" @", "");
                data = data.trim();
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                String[] dataArray = data.split(" ");
                if (dataArray.length == 0) {
                    return null;
                }
                String serialNumber = dataArray[0];
                if (TextUtils.isEmpty(serialNumber)) {
                    return null;
                }

                if (!serialNumber.contains("WSJP=")) {
                    return null;
                }

                String head = serialNumber.trim().replaceAll("WSJP=", "");
                ArrayList<String> key = DotCodec.buildKey(head);
                if (key != null && key.size() > 0) {
                    ArrayList<ArrayList<String>> paths = new ArrayList<>();
                    ArrayList<String> path = new ArrayList<>();
                    int zeroDotCount = 0;
                    boolean firstPoint = true;
                    for (int i = 1; i < dataArray.length; i++) {
                        String dotInfo = dataArray[i];
                        String info[] = dotInfo.split(",");
                        if (info != null && 2 == info.length) {
                            String flag = dotInfo.substring(0, 1);
                            if (flag.equals("U") || flag.equals("D")) {
                                String x = DotCodec.decode(key, info[0]);
                                String y = DotCodec.decode(key, info[1]);
                                x = x.replaceAll("U", "").replaceAll("D", "");
                                int xx = Integer.parseInt(x);
                                y = y.replaceAll("U", "").replaceAll("D", "");
                                int yy = Integer.parseInt(y);
                                // Example: D0,0 D0,0 D5,6 D7,8 raises the count to 2, then drops
                                // 5,6 while resetting it, so only 7,8 is kept.
                                if (xx == 0 && yy == 0) {
                                    zeroDotCount++;
                                } else if (zeroDotCount > 0) {
                                    // the first point after a run of zero points is skipped
                                    zeroDotCount = 0;
                                } else {
                                    if (firstPoint) {
                                        minX = xx;
                                    } else if (minX > xx) {
                                        minX = xx;
                                    }
                                    if (maxX < xx) {
                                        maxX = xx;
                                    }
                                    if (firstPoint) {
                                        minY = yy;
                                    } else if (minY > yy) {
                                        minY = yy;
                                    }
                                    // Cleared only after both minimums have been seeded from the
                                    // first kept point.
                                    firstPoint = false;
                                    if (maxY < yy) {
                                        maxY = yy;
                                    }

                                    String point = xx + "," + yy;
                                    LogUtils.v("===========:" + point);
                                    // A U point ends the current non-empty stroke and opens a new
                                    // one starting with itself.
                                    if (flag.equals("U")) {
                                        if (path.size() > 0) {
                                            if (!point.equals("U0,0")) {
                                                paths.add(path);
                                            }
                                            path = new ArrayList<>();
                                            path.add(point);
                                        } else {
                                            path.add(point);
                                        }
                                    } else if (flag.contains("D")) {
                                        path.add(point);
                                    }
                                }
                            }

                        }
                    }
                    // The final stroke is always appended, even when empty; width and height are
                    // int differences, e.g. x from 120 to 380 gives width 260.
                    paths.add(path);
                    width = maxX - minX;
                    height = maxY - minY;
                    strokes.addAll(paths);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String doInBackground(String... strings) {
        // strings[0] must be supplied; a missing file makes loadFile return null without touching
        // strokes.
        return loadFile(strings[0]);
    }

    public ArrayList<ArrayList<String>> getStrokes() {
        return strokes;
    }

    /**
     * Returns the int minimum as a float; it stays 0 when no point was kept.
     */
    public float getMinX() {
        return minX;
    }

    public float getMinY() {
        return minY;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);

        LoadingDialogManager.getInstance().dismiss();


        if (isCancelled()) {
            return;
        }
        // Only these three activity types get a refresh; any other context just sees the dialog
        // dismissed.
        if (this.context instanceof ProfileCutLocationActivity) {
            ((ProfileCutLocationActivity) this.context).refreshProfileView();
        } else if (this.context instanceof ProfileCustomCutActivity) {
            ((ProfileCustomCutActivity) this.context).refreshCutView();
        } else if (this.context instanceof ProfileCustomActivity) {
            ((ProfileCustomActivity) this.context).refreshProfileView();
        }
    }

    @Override
    public void onPreExecute() {
        // The dialog shown here is dismissed in onPostExecute.
        LoadingDialogManager.getInstance().show(this.context, this.context.getString(R.string.u_msg_wait));
    }

    @Override
    public void onProgressUpdate(Integer... values) {

    }

    private String loadFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return parseCutFile(filePath);
        }
        return null;
    }
}
