/*
 * Carries a custom-event failure as an error code, an optional detail code and a description, and
 * maps the five defined codes to short text.
 */
package com.torrobex.sdk;

public class CustomEventError {

    /* Unknown error */
    public static final int UNKNOWN = 101;

    /* Ad load with no fill */
    public static final int NO_FILL = 102;

    /* Ad load with error param */
    public static final int PARAM_INVALID = 103;

    /* Ad dropped */
    public static final int DROP = 104;

    /* 3rd party SDK load failed */
    public static final int LOAD_FAILURE = 105;

    private int errorCode = 0;
    private int detailCode = 0;
    private String description = "";

    /**
     * Delegates with detail code 0 and an empty description, so the field initializers are always
     * overwritten.
     */
    public CustomEventError(int errorCode) {
        this(errorCode, 0, "");
    }

    /**
     * Detail code defaults to 0.
     */
    public CustomEventError(int errorCode, String description) {
        this(errorCode, 0, description);
    }

    /**
     * No range check is made, so any int is kept, including codes outside the five constants.
     */
    public CustomEventError(int errorCode, int detailCode, String description) {
        this.errorCode = errorCode;
        this.detailCode = detailCode;
        this.description = description;
    }

    /**
     * Static and independent of any instance: 102 gives "No fill", while 0 or 999 falls to the
     * default and gives "Unspecified".
     */
    public static String parseErrorCode(int code) {
        String info;

        switch(code) {
            case UNKNOWN:
                info ="Unknown error";
                break;

            case NO_FILL:
                info = "No fill";
                break;

            case PARAM_INVALID:
                info = "Param invalid";
                break;

            case DROP:
                info = "Drop";
                break;

            case LOAD_FAILURE:
                info = "3rd party SDK load failed";
                break;

            default:
                info = "Unspecified";
                break;
        }

        return info;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public String getDescription() {
        return description;
    }

}
