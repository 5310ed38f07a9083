package unnamed;

/**
 * Hands the session provider the current login from a third party, or null when it has none.
 */
interface ThirdPartyLoginSource {
  LoginCredentials getLogin();
}
