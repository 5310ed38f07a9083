/*
 * Word data filled by the transaction parsers. Words from text results hold confidence scaled by
 * 100.
 */
package unnamed;

class Word {
   long startTime;
   boolean noSpaceBefore;
   boolean noSpaceAfter;
   double confidence;
   String text;
   long endTime;
}
