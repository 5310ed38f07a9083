package unnamed;

/**
 * How a tracker sends its hits: as GET query strings or as POST bodies.
 */
public enum HitTransport {
    GET, POST
}
