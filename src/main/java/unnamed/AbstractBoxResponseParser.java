package unnamed;

import com.box.boxjavalibv2.exceptions.BoxJSONException;
import com.box.boxjavalibv2.interfaces.IBoxJSONParser;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the JSON body of a Box reply into an object of the target class with the given parser.
 */
public abstract class AbstractBoxResponseParser {
    private final Class objectClass;
    private final IBoxJSONParser parser;

    public AbstractBoxResponseParser(Class objectClass, IBoxJSONParser parser) {
        this.objectClass = objectClass;
        this.parser = parser;
    }

    /**
     * Throws IOException when the body can't be read or is not JSON of the target class.
     */
    public Object parse(HttpResponse response) throws IOException {
        InputStream in = response.getEntity().getContent();
        try {
            return parser.parseIntoBoxObject(in, objectClass);
        } catch (BoxJSONException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
