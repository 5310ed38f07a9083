/*
 * Endpointing choice. RecognitionTransaction maps Short and Long to pause values and None to no
 * Endpointer.
 */
package unnamed;

public enum EndpointerMode {
   None,
   Short,
   Long
}
