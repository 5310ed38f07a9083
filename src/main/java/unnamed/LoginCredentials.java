package unnamed;

/**
 * A login from a third party (ThirdPartyLoginSource): the client id and the user id, sent as JSON
 * with a token request. Two logins with the same ids are equal.
 */
class LoginCredentials {
  final String clientId;
  final String nuanceUserId;

  LoginCredentials(String clientId, String nuanceUserId) {
    this.clientId = clientId;
    this.nuanceUserId = nuanceUserId;
  }

  JsonBuilder toJson() {
    JsonBuilder json = new JsonBuilder();
    json.put("clientId", clientId);
    json.put("nuanceUserId", nuanceUserId);
    return json;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof LoginCredentials)) {
      return false;
    }
    LoginCredentials other = (LoginCredentials) o;
    return equal(clientId, other.clientId) && equal(nuanceUserId, other.nuanceUserId);
  }

  @Override
  public int hashCode() {
    return (clientId == null ? 0 : clientId.hashCode()) * 31
        + (nuanceUserId == null ? 0 : nuanceUserId.hashCode());
  }

  private static boolean equal(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  @Override
  public String toString() {
    return "LoginCredentials(" + clientId + ", " + nuanceUserId + ")";
  }
}
