/*
 * Reads MP3 data from a stream in a fixed order: checkId3Tag can skip a leading tag, parseHeader
 * reads a 4-byte frame header and derives the frame length from its bitrate, sample-rate and
 * padding bits, and readFrameData fills a caller's buffer with that header followed by the frame
 * body. The methods share headerBuffer, so a header read ahead by one call is reused by the next
 * rather than read again, and readFrameData clears it so the following frame starts with a fresh
 * header read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Mp3HeaderParser
{
	private InputStream				stream		= null;
	private byte[]					headerBuffer;										// Header bytes read ahead of the frame data.

	private int 					frameLength;										// Frame length computed by the last call to parseHeader ().
    private final int               HEADER_SIZE         = 4;
    private final int               ID3_HEADER_SIZE     = 10;
    private final int[]             BITRATES            =
                                                        {
                                                          0,
                                                          8000,
                                                          16000,
                                                          24000,
                                                          32000,
                                                          40000,
                                                          48000,
                                                          56000,
                                                          64000,
                                                          80000,
                                                          96000,
                                                          112000,
                                                          128000,
                                                          144000,
                                                          160000,
                                                          -1
                                                        };
    private final byte[]            ID3_MARKER          =
                                                        {
                                                            0x49,
                                                            0x44,
                                                            0x33
                                                        };

	public Mp3HeaderParser (InputStream is)
	{
		Preconditions.checkArgCondition ("FileInputStream", "not null", is != null);

		// Store input stream.
		this.stream = is;
	}

    /**
     * Returns true only when the first bytes match ID3_MARKER and the rest of the tag header was
     * read. Any false result leaves headerBuffer set to the 4-byte buffer just read, so a later
     * parseHeader takes those bytes as the frame header instead of reading new ones.
     */
    public boolean checkId3Tag()
    {
        byte[]  buffer  = new byte[HEADER_SIZE];
        int     rc      = -1;

        headerBuffer = buffer;

        try
        {
            rc = stream.read(buffer);
        }
        catch (IOException e)
        {
            Log2.error(this, "Mp3HeaderParser.checkID3Tag() _fis.read() threw " + e + "!!!");
            return  false;
        }

        if (rc != HEADER_SIZE)
        {
            Log2.error(this, "Mp3HeaderParser.checkID3Tag() : + error while reading id3 header");
        }
        else
        {
            byte[]  n3Marker    = new byte[ID3_MARKER.length];

            System.arraycopy(headerBuffer, 0, n3Marker, 0, n3Marker.length);
            if (Arrays.equals(n3Marker, ID3_MARKER) == true)
            {
                // Reads the 6 bytes of the 10-byte tag header left after the first 4, so
                // remaining[i] is header byte i+4.
                byte[]  remaining   = new byte[ID3_HEADER_SIZE - HEADER_SIZE];
                int     remaining_rc = -1;

                try
                {
                    remaining_rc = stream.read(remaining);
                }
                catch (IOException e)
                {
                    Log2.error(this, "Mp3HeaderParser.checkID3Tag() _fis.read() threw " + e + "!!!");
                    return  false;
                }

                if (remaining_rc != (ID3_HEADER_SIZE - HEADER_SIZE))
                {
                    Log2.error(this, "Mp3HeaderParser.checkID3Tag() : + error while reading id3 header");
                }
                else
                {
                    // The synchsafe tag size is held in header bytes 6 to 9.
                    int id3SizeSynch = (remaining[2] << 21) | (remaining[3] << 14) | (remaining[4] << 7);
                    // Each size byte adds 7 bits: bytes 0, 0, 2, 1 give (2 << 7) | 1 = 257.
                    int id3Size = id3SizeSynch | remaining[5];

                    try
                    {
                        // The tag size excludes the 10-byte header, which has already been read.
                        if (stream.skip(id3Size) != id3Size )
                        {
                            // A short skip is only logged; the method still returns true.
                            Log2.error(this, "Mp3HeaderParser.checkID3Tag() : Unable to skip ID3 of length : " + id3Size );
                        }
                    }
                    catch (IOException e)
                    {
                        Log2.error(this, "Mp3HeaderParser.checkID3Tag() _fis.read() threw " + e + "!!!");
                        return  false;
                    }

                    // Kill the buffer so that the mp3 frame starts with a new clean frame size.
                    headerBuffer = null;
                    return  true;
                }
            }
        }

        return  false;
    }

    /**
     * The buffer's length, not the parsed frame length, sets how many bytes are requested from the
     * stream. Returns -1 if no header could be read, otherwise the stream's read count plus the 4
     * header bytes.
     */
    public int readFrameData(byte[] frameDataBuffer)
    {
        int rc = -1, totalRc = -1;

        if ((headerBuffer != null) || (parseHeader() != -1))
        {
            try
            {
                rc = stream.read(frameDataBuffer,HEADER_SIZE,frameDataBuffer.length-HEADER_SIZE);
            }
            catch (IOException e)
            {
                Log2.error (this, "TimerRunnable.run() _fis.read() threw " + e + "!!!");
                // A failed read counts as 0 body bytes, so the header is still copied and the
                // result is 4.
                rc = 0;
            }

            System.arraycopy(headerBuffer,0,frameDataBuffer,0,headerBuffer.length);
            // Clearing the header makes the next call read the following frame's header from the
            // stream.
            headerBuffer = null;

            totalRc = rc + HEADER_SIZE;
        }

        return  totalRc;
    }

    /*
     * Parses the frame header and returns the frame length,
     * or -1 if the header could not be read.
     */
	public int parseHeader ()
	{
		// br stays 0 when the bitrate bits are not one of the four values below, which gives a
		// frame length of just the padding bit.
		int br				= 0;
        int rc              = 0;

		// Read the header unless it was already read.
		if (headerBuffer == null)
		{
			// Allocate header stream.
			headerBuffer = new byte [HEADER_SIZE] ;

			// Read in header.
			try
			{
				rc = stream.read (headerBuffer) ;
			}
			catch (IOException e)
			{
				Log2.error (this, "TimerRunnable.run() reading header _fis.read() threw " + e + "!!!");
                rc = 0 ;
			}

			// Failed to read in full header?
			if (rc != HEADER_SIZE)
            {
				return (-1) ;
			}
		}

        Log2.info(this, "Bitrate : " + ((headerBuffer[2] & 0xf0) >> 4));
        Log2.info(this, "Sample rate : " + ((headerBuffer[2] & 0xc) >> 2));
        Log2.info(this, "Padding : " + ((headerBuffer[2] & 0x2) >> 1));
        Log2.info(this, "CRC : " + (headerBuffer[1] & 0x1));

		// For example, byte 2 = 0xC6 gives bitrate bits 0xC0, so 128000, and sample-rate bits
		// 0x04, so 24000.
		if ((headerBuffer[2] & 0xf0) == 0xc0)
		{
			br = 128000 ;
		}
		if ((headerBuffer[2] & 0xf0) == 0xb0)
		{
			br = 112000 ;
		}
		if ((headerBuffer[2] & 0xf0) == 0xa0)
		{
			br = 96000 ;
		}
		if ((headerBuffer[2] & 0xf0) == 0x90)
		{
			br = 80000 ;
		}

		// Stays 1 when the sample-rate bits are 0x0C, which keeps the division below from dividing
		// by zero.
		int sampleRate	= 1;

		if( (headerBuffer[2] & 0x0C) == 0x00)
		{
			sampleRate = 22050;
		}
		if( (headerBuffer[2] & 0x0C) == 0x04)
		{
			sampleRate = 24000;
		}
		if( (headerBuffer[2] & 0x0C) == 0x08)
		{
			sampleRate = 16000;
		}
		// Protection bit.
		if( (headerBuffer[1] & 0x01) == 0x0)
		{
			// Read 16-bit CRC and discard it.
			byte[] crcBuffer = new byte[2];
			// The two CRC bytes are consumed here so they do not end up in the frame data; the
			// read count is not checked.
			try
			{
				stream.read( crcBuffer );
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// Integer arithmetic: 128000 * 72 / 24000 = 384, and a set padding bit makes 385; 80000 *
		// 72 / 22050 truncates to 261.
		int frameLength = br * 72 / sampleRate;
		frameLength += (headerBuffer[2] & 0x02) >> 1;

		// Cache the frame length.
		this.frameLength = frameLength;

		return frameLength;
	}
}
