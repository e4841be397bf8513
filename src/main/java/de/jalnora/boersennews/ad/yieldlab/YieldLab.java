/*
 * Enums whose toString gives the codes that YieldLabManager puts into the request URL: ad slot
 * IDs, connection types and device types. YieldLabPrice also parses the slot codes back to ints.
 */
package de.jalnora.boersennews.ad.yieldlab;

public class YieldLab {
    public enum AdSlot {
        /**
         * BANNER_320_50 gets its code from the default branch.
         */
        INTERSTITIAL, BANNER_728_90, BANNER_300_250, BANNER_320_50;
        @Override
        public String toString() {
            switch (this) {
                case INTERSTITIAL: return "5102299";
                case BANNER_728_90: return "5108834";
                case BANNER_300_250: return "7498317";
                default: return "5102289";
            }
        }
    }

    public enum ConnectionType {
        UNKNOWN, WIFI, UMTS, LTE;

        @Override
        public String toString() {
            switch (this) {
                case WIFI: return "2";
                case UMTS: return "3";
                case LTE: return "4";
                default: return "0";
            }
        }
    }

    public enum DeviceType {
        PHONE, TABLET;

        @Override
        public String toString() {
            return this == PHONE ? "4" : "5";
        }
    }
}
