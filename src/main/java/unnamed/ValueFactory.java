/*
 * Static factory methods that each build one concrete class and return it as an interface or base
 * type. Callers can then use the result without naming the implementation. Every call creates a
 * new object and passes its arguments on unchanged.
 */
package unnamed;

public class ValueFactory
{
  public static TaskRunner newBuilder()
  {
    return new DefaultJsonBuilder();
  }

  public static JsonNodeBuilder newNodeBuilder(String source) {
    return new JsonNodeImpl(source);
  }

  public static JsonNodeBuilder newNodeBuilder() {
    return new JsonNodeImpl();
  }

  public static HttpConfig wrap(Object paramObject)
  {
    return new JsonSourceImpl(paramObject);
  }

  public static HttpClient2 newWriter(boolean paramBoolean, String paramString1, String paramString2, HttpConfig paramRequest)
  {
    return new JsonWriterImpl(paramBoolean, paramString1, paramString2, paramRequest);
  }

  public static FileStorage newReader(HttpConfig paramRequest, String paramString1, String paramString2) {
    return new JsonReaderImpl(paramRequest, paramString1, paramString2);
  }
  public static NamedInfo adapt(HttpConfig paramRequest) {
    // Unlike the other methods, this goes through a static create method instead of calling a
    // constructor.
    return JsonSourceAdapter.create(paramRequest);
  }
}
