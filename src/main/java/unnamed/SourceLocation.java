package unnamed;

import java.io.Serializable;

/**
 * Location in some input source: the source object, character and byte
 * offsets, and line and column numbers. Unknown values are -1.
 */
@SuppressWarnings("serial")
public final class SourceLocation implements Serializable {

    static {
        // Built and discarded at class load; it has no observable effect beyond running the
        // constructor once.
        new SourceLocation("N/A", -1L, -1L, -1, -1);
    }

    private Object source;

    private long charOffset;

    private long byteOffset;

    private int lineNr;

    private int columnNr;

    /**
     * Constructor
     *
     * @param charOffset Offset in the input stream (if known); -1 if not.
     * @param byteOffset Offset in the input stream (if known); -1 if not.
     * @param lineNr Line number, if known; -1 if not.
     * @param columnNr Column number, if known; -1 if not.
     */
    private SourceLocation(Object srcRef, long charOffset, long byteOffset,
            int lineNr, int columnNr) {
        this.source = srcRef;
        this.charOffset = charOffset;
        this.byteOffset = byteOffset;
        this.lineNr = lineNr;
        this.columnNr = columnNr;
    }

    /**
     * Two locations are equal only when source, line, column and both offsets all match; a null
     * source equals only another null source.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (other == null) return false;
        if (!(other instanceof SourceLocation)) return false;
        SourceLocation o = (SourceLocation) other;
        if (source == null) {
            if (o.source != null) return false;
        } else {
            if (!source.equals(o.source)) return false;
        }
        return (lineNr == o.lineNr)
                && (columnNr == o.columnNr)
                && (byteOffset == o.byteOffset)
                && (charOffset == o.charOffset)
                ;
    }

    /**
     * Combines the same fields equals compares, so equal locations hash alike; the offsets are
     * truncated to int, so large offsets can collide.
     */
    @Override
    public int hashCode() {
        int h = (source == null) ? 1 : source.hashCode();
        h = h ^ lineNr;
        h = h + columnNr;
        h = h ^ ((int) byteOffset);
        h += (int) charOffset;
        return h;
    }

    /**
     * Prints only source, line and column; the offsets are left out, so two unequal locations can
     * print the same text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(80);
        sb.append("[Source: ");
        if (source == null) {
            sb.append("UNKNOWN");
        } else {
            sb.append(source.toString());
        }
        sb.append("; line: ").append(lineNr);
        sb.append(", column: ").append(columnNr);
        sb.append(']');
        return sb.toString();
    }
}
