package com.box.boxjavalibv2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Date;

import org.junit.Test;

public class ISO8601DateParserTest {
    // 2013-05-01 17:00:00 UTC
    private static final long MAY_FIRST_17_UTC = 1367427600000L;

    @Test
    public void readsAnOffsetAndTheZuluForm() throws ParseException {
        assertEquals(MAY_FIRST_17_UTC, ISO8601DateParser.parse("2013-05-01T10:00:00-07:00").getTime());
        assertEquals(MAY_FIRST_17_UTC, ISO8601DateParser.parse("2013-05-01T22:30:00+05:30").getTime());
        assertEquals(MAY_FIRST_17_UTC, ISO8601DateParser.parse("2013-05-01T17:00:00Z").getTime());
    }

    @Test
    public void rejectsADateWithoutTimeOrZone() {
        try {
            ISO8601DateParser.parse("2013-05-01 10:00:00");
            fail("parsed a date with neither 'T' nor a zone");
        } catch (ParseException expected) {
        }
        assertNull(ISO8601DateParser.parseSilently("2013-05-01 10:00:00"));
        assertNull(ISO8601DateParser.parseSilently(""));
        assertNull(ISO8601DateParser.parseSilently(null));
    }

    @Test
    public void writesUtcThatItReadsBack() throws ParseException {
        String text = ISO8601DateParser.toString(new Date(MAY_FIRST_17_UTC));
        assertEquals("2013-05-01T17:00:00+00:00", text);
        assertEquals(MAY_FIRST_17_UTC, ISO8601DateParser.parse(text).getTime());
    }
}
