/*
 * Background task that parses a cut file into decoded points with CutFile, mirrors and turns them,
 * then re-encodes them in the same key and passes the text on the main thread. CutFile keeps the
 * head and key from parse so that encode can write the same format back. mirrorAndTurn uses bounds
 * to find the centre and shift to put the turned outline back. PrintTextTask uses the same CutFile
 * to place a cut on the film.
 */
package app.film.base.image.edit.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.blankj.utilcode.util.FileIOUtils;
import com.solravo.phonefilm2.ui.DeviceDetailActivity;

import app.util.DotCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cut file at the given path, mirrors it (x flipped inside its bounds) when asked, turns
 * it by the angle in degrees about the centre of its bounds (as the detail preview turns the
 * picture: by -angle on screen), and hands the re-encoded cut to DeviceDetailActivity.sendCutData.
 */
public class DotsToBitmapTask1 extends AsyncTask<String, Integer, String> {
    private final boolean mirror;
    private final float angle;
    private final Activity activity;

    public DotsToBitmapTask1(boolean mirror, float angle, Activity activity) {
        this.mirror = mirror;
        this.angle = angle;
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... paths) {
        // Only the first path is used; parse gives null for null text, a head without WSJP=, or a
        // key that is not ten entries long.
        CutFile cut = CutFile.parse(FileIOUtils.readFile2String(paths[0]));
        if (cut == null) {
            // The empty string still reaches onPostExecute, so sendCutData gets "" for an
            // unreadable file.
            return "";
        }
        cut.mirrorAndTurn(mirror, angle);
        return cut.encode();
    }

    @Override
    public void onPostExecute(String result) {
        // The activity may be finishing by the time the background work ends, and then nothing is
        // sent.
        if (!isCancelled() && activity instanceof DeviceDetailActivity && !activity.isFinishing()) {
            ((DeviceDetailActivity) activity).sendCutData(result);
        }
    }

    /**
     * A cut file "IN WSJP=key [FSIZEw,l;]U.. D.. ... @": the points (1/40 mm, pen flag 'U' or 'D')
     * decoded with the key's table. Points at 0,0 are the file's origin marks and stay there.
     */
    public static class CutFile {
        /**
         * The head is kept word for word, with any FSIZE in it, so encode can write it back.
         */
        final String head;
        /**
         * There are ten entries, indexed by plain digits 0 to 9; digits() looks up the encoded
         * form of each decimal digit by that index.
         */
        final ArrayList<String> key;
        /**
         * Each entry is {flag char, x, y}, with the coordinates already decoded.
         */
        public final List<int[]> points = new ArrayList<>();

        CutFile(String head, ArrayList<String> key) {
            this.head = head;
            this.key = key;
        }

        /** Null when the text is no cut file with a usable key. */
        public static CutFile parse(String text) {
            if (text == null) {
                return null;
            }
            String data = text.trim().replaceAll("IN ", "").replaceAll(" @", "").trim();
            int semi = data.indexOf(';');
            int space = data.indexOf(' ');
            // The head ends at the first ';' if there is one, else at the first space: in "WSJP=k
            // FSIZE10,20;U1,2" the head is "WSJP=k FSIZE10,20".
            int end = semi >= 0 ? semi : (space >= 0 ? space : data.length());
            String head = data.substring(0, end).trim();
            if (!head.startsWith("WSJP=")) {
                return null;
            }
            // The key text is the first space-separated word of the head, with the prefix removed.
            ArrayList<String> key = DotCodec.buildKey(head.split(" ")[0].replace("WSJP=", ""));
            if (key.size() != 10) {
                return null;
            }
            CutFile cut = new CutFile(head, key);
            for (String token : data.substring(end).replace(";", " ").trim().split("\\s+")) {
                String[] xy = token.split(",");
                // Splitting empty text yields one empty token; the ' ' fallback keeps charAt from
                // failing on it.
                char flag = token.isEmpty() ? ' ' : token.charAt(0);
                // Tokens without exactly one comma or a U/D flag are dropped silently; a decoded
                // value that is not a number makes parseInt throw out of doInBackground.
                if (xy.length == 2 && (flag == 'U' || flag == 'D')) {
                    cut.points.add(new int[]{flag, Integer.parseInt(DotCodec.decode(key, xy[0].substring(1))),
                            Integer.parseInt(DotCodec.decode(key, xy[1]))});
                }
            }
            return cut;
        }

        /** {minX, minY, maxX, maxY} of the points off the origin. */
        public int[] bounds() {
            // The bounds start at the extremes, so any real point replaces them; if every point is
            // at 0,0, min stays above max, and callers test for that with b[0] > b[2].
            int[] b = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
            for (int[] p : points) {
                // Only points at exactly 0,0 are skipped; a point with x 0 and y not 0 still
                // counts.
                if (p[1] != 0 || p[2] != 0) {
                    b[0] = Math.min(b[0], p[1]);
                    b[1] = Math.min(b[1], p[2]);
                    b[2] = Math.max(b[2], p[1]);
                    b[3] = Math.max(b[3], p[2]);
                }
            }
            return b;
        }

        /** Moves the points off the origin by dx, dy. */
        public void shift(int dx, int dy) {
            for (int[] p : points) {
                if (p[1] != 0 || p[2] != 0) {
                    p[1] += dx;
                    p[2] += dy;
                }
            }
        }

        public void mirrorAndTurn(boolean mirror, float degrees) {
            int[] b = bounds();
            // There is nothing to turn when no point is off the origin.
            if (b[0] > b[2]) {
                return;
            }
            double cx = (b[0] + b[2]) / 2.0, cy = (b[1] + b[3]) / 2.0;
            // The angle is negated: at 90 degrees cos is 0 and sin is -1, so a point 10 right of
            // the centre moves to 10 above it.
            double rad = Math.toRadians(-degrees), cos = Math.cos(rad), sin = Math.sin(rad);
            for (int[] p : points) {
                if (p[1] != 0 || p[2] != 0) {
                    // The mirror is applied before the turn: x' = minX + maxX - x swaps the two
                    // edges, so with bounds 100..500, 120 becomes 480.
                    double x = mirror ? b[0] + b[2] - p[1] : p[1];
                    // x and y are read into locals first, so the new p[1] does not feed into the
                    // new p[2].
                    double y = p[2];
                    p[1] = (int) Math.round(cx + (x - cx) * cos - (y - cy) * sin);
                    p[2] = (int) Math.round(cy + (x - cx) * sin + (y - cy) * cos);
                }
            }
            // Back to the corner the outline had, so it stays on the material.
            int[] n = bounds();
            // Uses the bounds from before the turn: an old min of (100,200) and a new min of
            // (40,180) give a shift of (60,20).
            shift(b[0] - n[0], b[1] - n[1]);
        }

        /** The cut file again, in the same key, with FSIZE giving the new extent. */
        public String encode() {
            int[] b = bounds();
            // The extent is width,length of the points off the origin, or "0,0" when there are
            // none.
            String size = b[0] > b[2] ? "0,0" : (b[2] - b[0]) + "," + (b[3] - b[1]);
            // The regex replaces an existing FSIZE pair, negatives included; without one, the pair
            // is appended after a space.
            String head = this.head.contains("FSIZE") ? this.head.replaceAll("FSIZE[-0-9]+,[-0-9]+", "FSIZE" + size)
                    : this.head + " FSIZE" + size;
            StringBuilder sb = new StringBuilder("IN ").append(head).append(";");
            for (int i = 0; i < points.size(); i++) {
                int[] p = points.get(i);
                // Points are joined by single spaces, as parse splits them, with each flag written
                // back from its stored char.
                sb.append(i == 0 ? "" : " ").append((char) p[0]).append(digits(p[1])).append(',').append(digits(p[2]));
            }
            return sb.append(" @ ").toString();
        }

        private String digits(int value) {
            StringBuilder sb = new StringBuilder();
            for (char c : String.valueOf(value).toCharArray()) {
                // A minus sign passes through unencoded, and each digit maps by index: -305
                // becomes "-" followed by key[3], key[0] and key[5].
                sb.append(c == '-' ? "-" : key.get(c - '0'));
            }
            return sb.toString();
        }
    }
}
