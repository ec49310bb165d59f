package com.example.tripggroup.login.model;

import android.content.Context;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The logged-in user, built from the user JSON of the login or user-info answer and saved with
 * SPUtils.putModel.
 */
public class LoginModel implements Serializable {

    /**
     * A fixed id lets a saved model still deserialise after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String username;
    private String lastname;
    private String firstname;
    private String user_code;
    private String company_id;
    private String member_level;
    private String customer_fullName;
    private String logo_url;

    /**
     * Builds the model from the user JSON. A missing field reads as "", except user_code, which
     * stays null (a model without user code is not a login: SplashActivity).
     */
    public static LoginModel saveLogoUrlUserMsg(Context context, JSONObject data) {
        LoginModel model = new LoginModel();
        if (data == null) {
            // With no JSON, every field, including user_code, stays null.
            return model;
        }
        // The key is "Id" with a capital I, unlike the other keys.
        model.id = data.optString("Id");
        model.username = data.optString("username");
        model.lastname = data.optString("lastname");
        model.firstname = data.optString("firstname");
        // isNull is true for a missing key and for JSON null. For example, {"user_code":null}
        // gives null, while {"user_code":""} gives "".
        model.user_code = data.isNull("user_code") ? null : data.optString("user_code");
        model.company_id = data.optString("company_id");
        model.member_level = data.optString("member_level");
        model.customer_fullName = data.optString("customer_fullName");
        model.logo_url = data.optString("logo_url");
        return model;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getLastname() {
        return lastname;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getMember_level() {
        return member_level;
    }

    public String getCustomer_fullName() {
        return customer_fullName;
    }

    public String getLogo_url() {
        return logo_url;
    }
}
