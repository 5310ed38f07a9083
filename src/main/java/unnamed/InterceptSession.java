package unnamed;

/**
 * The answers the intercept page (the study invitation shown in the app) can give; the running
 * study's InterceptCallback acts on them. (The decompile calls this Session, a name the package
 * already gives to another class.)
 */
public interface InterceptSession {
    boolean onInterceptNo();

    boolean onInterceptYes();

    boolean onInterceptCancel();

    boolean onOpenPrivacyPolicy();
}
