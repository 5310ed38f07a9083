package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the binary results the recognition server sends (big-endian): the phrase count, then per
 * phrase its confidence and word count, then per word its start and end in ms, its confidence, a
 * flags byte (1: no space before, 2: no space after) and its text as modified UTF-8.
 */
final class BinaryResultsParser {
   static final int NO_SPACE_BEFORE = 1;
   static final int NO_SPACE_AFTER = 2;

   private BinaryResultsParser() {
   }

   /**
    * Gives null when the data is cut short or malformed.
    */
   static BinaryPhraseList parse(byte[] data) {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      try {
         BinaryPhraseList phrases = new BinaryPhraseList();
         int phraseCount = in.readInt();
         for (int i = 0; i < phraseCount; ++i) {
            BinaryPhrase phrase = new BinaryPhrase(in.readInt());
            int wordCount = in.readInt();
            for (int j = 0; j < wordCount; ++j) {
               long start = in.readInt();
               long end = in.readInt();
               int confidence = in.readInt();
               int flags = in.readByte();
               String text = in.readUTF();
               phrase.add(new BinaryWordEntry(text, start, end, confidence, (flags & NO_SPACE_BEFORE) != 0, (flags & NO_SPACE_AFTER) != 0));
            }
            phrases.add(phrase);
         }
         return phrases;
      } catch (IOException e) {
         Log2.error(BinaryResultsParser.class, "Malformed binary results: " + e);
         return null;
      }
   }
}
