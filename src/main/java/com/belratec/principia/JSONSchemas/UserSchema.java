/*
 * Gson fills the nine fields from the reply's keys, and the getters only read them. Nothing checks
 * or converts a value, so a missing key leaves a String null and an int 0.
 */
package com.belratec.principia.JSONSchemas;

import com.google.gson.annotations.SerializedName;

/** A user as the backend returns it on sign-in, password reset, OTP check and profile calls. */
public class UserSchema {
    @SerializedName("validity") private int validity;
    @SerializedName("token") private String token;
    @SerializedName("user_id") private int userId;
    @SerializedName("first_name") private String firstName;
    @SerializedName("last_name") private String lastName;
    @SerializedName("role") private String role;
    @SerializedName("status") private String status;
    /**
     * Unlike the other fields, this one keeps the key's snake_case spelling, and its getter
     * getDevice_id follows the same spelling.
     */
    @SerializedName("device_id") private String device_id;
    @SerializedName("image") private String image;

    public int getValidity() { return validity; }
    public String getToken() { return token; }
    public int getUserId() { return userId; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getRole() { return role; }
    public String getStatus() { return status; }
    public String getDevice_id() { return device_id; }
    public String getImage() { return image; }
}
