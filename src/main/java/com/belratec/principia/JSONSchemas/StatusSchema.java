/*
 * Gson reads only the "status" string of a reply into this class and ignores any other keys.
 */
package com.belratec.principia.JSONSchemas;

import com.google.gson.annotations.SerializedName;

/** A plain {"status": ...} reply. */
public class StatusSchema {
    @SerializedName("status") private String status;

    public String getStatus() { return status; }
}
