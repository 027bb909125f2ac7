package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's ad request and its builder.
 */
public class AdLoadRequest {
    public final List<String> testDevices;

    public AdLoadRequest(Builder builder) {
        testDevices = new ArrayList<>(builder.params.testDevices);
    }

    public static class Builder {
        public final Params params = new Params();
    }

    public static class Params {
        public final List<String> testDevices = new ArrayList<>();
    }
}
