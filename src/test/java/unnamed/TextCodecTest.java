package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextCodecTest {

    @Test
    public void formDecodingTurnsPlusIntoSpaceButUrlDecodingKeepsIt() throws Exception {
        assertEquals("C++ and C# guide", TextCodec.decode("C%2B%2B+and+C%23%20guide"));
        assertEquals("C++ and C# guide", TextCodec.decodeUrl("C++%20and%20C%23%20guide"));
    }
}
