package unnamed;

/**
 * One word of a binary recognition result: its text, times in ms, confidence and spacing hints.
 */
class BinaryWordEntry {
   private final String text;
   private final long startTime;
   private final long endTime;
   private final double confidence;
   private final boolean noSpaceBefore;
   private final boolean noSpaceAfter;

   BinaryWordEntry(String text, long startTime, long endTime, double confidence, boolean noSpaceBefore, boolean noSpaceAfter) {
      this.text = text;
      this.startTime = startTime;
      this.endTime = endTime;
      this.confidence = confidence;
      this.noSpaceBefore = noSpaceBefore;
      this.noSpaceAfter = noSpaceAfter;
   }

   String getText() {
      return this.text;
   }

   long getStartTime() {
      return this.startTime;
   }

   long getEndTime() {
      return this.endTime;
   }

   double getConfidence() {
      return this.confidence;
   }

   boolean isNoSpaceBefore() {
      return this.noSpaceBefore;
   }

   boolean isNoSpaceAfter() {
      return this.noSpaceAfter;
   }
}
