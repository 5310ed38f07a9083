package unnamed;

/**
 * The speech client names its JSON value types Json.JsonObject, Json.JsonString and so on: they
 * are the nested types of JsonValue, reached through this name.
 */
abstract class Json extends JsonValue {
   private static final long serialVersionUID = 1L;

   private Json() {
      super((short) 0);
   }
}
