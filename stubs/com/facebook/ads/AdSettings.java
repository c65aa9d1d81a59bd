// Stand-in for the Audience Network's AdSettings: keeps the data processing options.
package com.facebook.ads;

public class AdSettings {
    static String[] dataProcessingOptions;
    static int dataProcessingCountry;
    static int dataProcessingState;

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        dataProcessingCountry = country;
        dataProcessingState = state;
    }
}
