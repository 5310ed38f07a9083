/*
 * A mutable marker that ties a span, given by start and length, to a piece of text, with value
 * equality over all three fields.
 */
package unnamed;

public class TtsMarker  {
    public int start;
    public int length;
    public String text;

    @Override
    public String toString() {
        return "TtsMarker [text=" + text + ", start=" + start + ", len=" + length
                + "]";
    }

    /**
     * The fields are public and mutable, so changing one after the marker is placed in a
     * hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + length;
        result = prime * result + start;
        result = prime * result + ((text == null)?0:text.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TtsMarker other = (TtsMarker) obj;
        if (length != other.length) {
            return false;
        }
        if (start != other.start) {
            return false;
        }
        // Two null texts compare as equal.
        if (text == null) {
            if (other.text != null) {
                return false;
            }
        } else if (!text.equals(other.text)) {
            return false;
        }
        return true;
    }
    
    

}
