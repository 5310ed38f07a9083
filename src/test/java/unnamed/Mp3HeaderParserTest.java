package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Mp3HeaderParserTest {

  /** MPEG-2 layer III, no CRC, 128 kbit/s, 24 kHz, padded: 128000 * 72 / 24000 + 1 bytes. */
  private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xF3, (byte) 0xC6, 0x44};

  private static byte[] id3Tag(int size) {
    byte[] tag = new byte[size];
    tag[0] = 'I';
    tag[1] = 'D';
    tag[2] = '3';
    tag[3] = 3;
    // Synchsafe size in bytes 6 to 9, which leaves out the 10-byte header.
    tag[8] = (byte) ((size - 10) >> 7);
    tag[9] = (byte) ((size - 10) & 0x7F);
    return tag;
  }

  @Test
  public void skipsTheId3TagAndReadsTheFrameBehindIt() {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(id3Tag(300), 0, 300);
    stream.write(FRAME_HEADER, 0, 4);
    byte[] frameData = new byte[380];
    Arrays.fill(frameData, (byte) 7);
    stream.write(frameData, 0, frameData.length);
    Mp3HeaderParser parser = new Mp3HeaderParser(new ByteArrayInputStream(stream.toByteArray()));

    assertTrue(parser.checkId3Tag());
    assertEquals(385, parser.parseHeader());
    byte[] frame = new byte[384];
    assertEquals(384, parser.readFrameData(frame));
    assertArrayEquals(FRAME_HEADER, Arrays.copyOf(frame, 4));
    assertEquals(7, frame[383]);
  }

  @Test
  public void withoutATagTheBytesReadAreTheFrameHeader() {
    Mp3HeaderParser parser = new Mp3HeaderParser(new ByteArrayInputStream(FRAME_HEADER));
    assertFalse(parser.checkId3Tag());
    assertEquals(385, parser.parseHeader());
  }

  @Test
  public void aShortHeaderAndAnUnknownBitrate() {
    assertEquals(-1, new Mp3HeaderParser(new ByteArrayInputStream(new byte[] {(byte) 0xFF}))
        .parseHeader());
    // Bitrate index 0xE is not among the four the parser knows: the length is the padding only.
    byte[] header = {(byte) 0xFF, (byte) 0xF3, (byte) 0xE6, 0x44};
    assertEquals(1, new Mp3HeaderParser(new ByteArrayInputStream(header)).parseHeader());
  }
}
