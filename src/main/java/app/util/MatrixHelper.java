/*
 * Holds the nine values of a 3x3 matrix in row order and inverts them by cofactors; the array is
 * copied on the way in and out, so a caller's changes to it never reach the stored matrix.
 */
package app.util;

/**
 * A 3x3 matrix given as the nine values of android.graphics.Matrix, and its inverse.
 */
public class MatrixHelper {

    private final float[] values;

    public MatrixHelper(float[] values) {
        this.values = values.clone();
    }

    public float[] getValues() {
        return values.clone();
    }

    /** The inverse; a matrix that has none gives the identity. */
    public MatrixHelper inverse() {
        float[] m = values;
        // a, b and c are the cofactors of the first row, so det is the expansion along that row.
        float a = m[4] * m[8] - m[5] * m[7];
        float b = m[5] * m[6] - m[3] * m[8];
        float c = m[3] * m[7] - m[4] * m[6];
        float det = m[0] * a + m[1] * b + m[2] * c;
        // Only an exact zero determinant gives the identity.
        if (det == 0) {
            return new MatrixHelper(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        }
        // Adjugate divided by the determinant. Example: the scale matrix {2,0,0, 0,2,0, 0,0,1}
        // gives a = 2, det = 4, and the inverse {0.5,0,0, 0,0.5,0, 0,0,1}.
        float[] r = {
                a / det, (m[2] * m[7] - m[1] * m[8]) / det, (m[1] * m[5] - m[2] * m[4]) / det,
                b / det, (m[0] * m[8] - m[2] * m[6]) / det, (m[2] * m[3] - m[0] * m[5]) / det,
                c / det, (m[1] * m[6] - m[0] * m[7]) / det, (m[0] * m[4] - m[1] * m[3]) / det};
        return new MatrixHelper(r);
    }
}
