package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Turns URL-encoded text (search strings, saved-search titles) back into plain text for display.
 */
public class TextCodec {

    /** Form decoding: "%20" and "+" both become a space. */
    public static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    /**
     * Decoding of text that SalesUtils.urlEncode wrote: spaces come as "%20" there, so a "+" is a
     * plus sign and stays one.
     */
    public static String decodeUrl(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
    }
}
