package com.box.boxjavalibv2.responseparsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.box.boxandroidlibv2.jsonparsing.AndroidBoxJSONParser;
import com.box.boxjavalibv2.dao.BoxFile;
import com.box.boxjavalibv2.dao.BoxItem;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BoxObjectResponseParserTest {

    private static HttpResponse reply(String json) {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        return response;
    }

    @Test
    public void readsAFileReplyWithItsParentFolder() throws IOException {
        BoxObjectResponseParser parser = new BoxObjectResponseParser(BoxItem.class, new AndroidBoxJSONParser());

        Object parsed = parser.parse(reply("{\"type\":\"file\",\"id\":\"5000948880\",\"name\":\"Q3 deck.pptx\","
                + "\"size\":629644,\"modified_at\":\"2013-05-01T10:00:00-07:00\",\"unknown_field\":1,"
                + "\"parent\":{\"type\":\"folder\",\"id\":\"11446498\",\"name\":\"Decks\"}}"));

        assertTrue(parsed instanceof BoxFile);
        BoxFile file = (BoxFile) parsed;
        assertEquals("5000948880", file.getId());
        assertEquals("Q3 deck.pptx", file.getName());
        assertEquals(629644.0, file.getSize(), 0.0);
        assertEquals(1367427600000L, file.dateModifiedAt().getTime());
        assertEquals("11446498", file.getParent().getId());
    }

    @Test
    public void aReplyThatIsNotJsonFails() {
        BoxObjectResponseParser parser = new BoxObjectResponseParser(BoxFile.class, new AndroidBoxJSONParser());
        try {
            parser.parse(reply("<html>Service unavailable</html>"));
            fail("parsed an HTML reply");
        } catch (IOException expected) {
        }
    }
}
