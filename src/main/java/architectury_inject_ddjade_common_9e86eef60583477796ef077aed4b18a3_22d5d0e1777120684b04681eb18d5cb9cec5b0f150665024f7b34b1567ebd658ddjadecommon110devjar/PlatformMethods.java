/*
 * Reports the platform target as the fixed string "fabric"; nothing is detected at runtime.
 */
package architectury_inject_ddjade_common_9e86eef60583477796ef077aed4b18a3_22d5d0e1777120684b04681eb18d5cb9cec5b0f150665024f7b34b1567ebd658ddjadecommon110devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
