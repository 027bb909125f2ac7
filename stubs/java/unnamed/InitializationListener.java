package unnamed;

/**
 * Stand-in for the ad SDK's initialization callback.
 */
public interface InitializationListener {
    void onInitializationComplete(InitStatus status);
}
