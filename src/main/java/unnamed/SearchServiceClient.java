package unnamed;

/**
 * The search and backend service client under the name some callers use; all of its work is
 * {@link SearchClient}'s.
 */
public class SearchServiceClient extends SearchClient {
}
