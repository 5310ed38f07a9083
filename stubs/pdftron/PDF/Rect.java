/*
 * Stand-in for the PDF engine (pdftron), which is not served: a rectangle in page space (points,
 * y growing upward) given by two corners.
 */
package pdftron.PDF;

public class Rect {

    private double x1, y1, x2, y2;

    public Rect(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public double getX1() { return x1; }
    public double getY1() { return y1; }
    public double getX2() { return x2; }
    public double getY2() { return y2; }

    /** Orders the corners so that (x1, y1) is the lower left one. */
    public void normalize() {
        double lowX = Math.min(x1, x2), lowY = Math.min(y1, y2);
        x2 = Math.max(x1, x2);
        y2 = Math.max(y1, y2);
        x1 = lowX;
        y1 = lowY;
    }
}
