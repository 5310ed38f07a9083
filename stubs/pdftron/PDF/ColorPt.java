/*
 * Stand-in for the PDF engine (pdftron), which is not served: a colour of up to three
 * components, each from 0 to 1.
 */
package pdftron.PDF;

public class ColorPt {

    private final double[] components;

    public ColorPt(double c0, double c1, double c2) {
        components = new double[] { c0, c1, c2 };
    }

    public double get(int index) {
        return components[index];
    }
}
