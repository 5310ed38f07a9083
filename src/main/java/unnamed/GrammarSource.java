/*
 * Supplies the JSON object that RecognitionTransaction adds to the request's grammar_list.
 */
package unnamed;

interface GrammarSource {
   Json.JsonObject getBuilder();
}
