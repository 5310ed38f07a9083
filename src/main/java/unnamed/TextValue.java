/*
 * Wraps a string; toString returns it unchanged, null included.
 */
package unnamed;

public class TextValue {
   private String value;

   public TextValue(String value) {
      this.value = value;
   }

   @Override
   public String toString() {
      return this.value;
   }
}
