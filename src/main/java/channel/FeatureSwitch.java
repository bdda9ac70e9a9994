package channel;

/**
 * Features that differ per release channel; this build is not the CDSB channel.
 */
public final class FeatureSwitch {

    /**
     * Always false here, so every CDSB-only branch is skipped.
     */
    public static boolean isCdsbEnabled() {
        return false;
    }
}
