package unnamed;

/**
 * A named JSON part sent with a request to the recognition server.
 */
class RequestPart {
   final String name;
   final Json.JsonObject value;

   RequestPart(String name, Json.JsonObject value) {
      this.name = name;
      this.value = value;
   }
}
