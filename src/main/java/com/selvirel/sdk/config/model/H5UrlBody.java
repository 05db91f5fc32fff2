/*
 * Holds web page addresses, each with a built-in default. Gson keeps a default when its JSON key
 * is absent, because the implicit no-arg constructor runs the field initializers before parsing.
 * Fields without @SerializedName use their own names as JSON keys. Each getter returns the stored
 * value and each setter overwrites it.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class H5UrlBody implements Serializable {

    /**
     * Base for the default addresses below. They are built from this constant when the class
     * loads, so changing the host field later does not move them.
     */
    private static final String HOST = "http://web.example";

    private static final String ACT_INVITE = HOST + "/#/invite";
    private static final String ACT_NEWBIE = HOST + "/#/newbieTask";
    private static final String FEEDBACK = HOST + "/#/feedback";
    private static final String MESSAGE = HOST + "/#/message";
    private static final String WALLET = HOST + "/#/wallet";
    private static final String WITHDRAW = HOST + "/#/withdraw";
    private static final String ABOUT = HOST + "/#/about";

    private static final String ARGUMENT = HOST + "/#/argument";
    private static final String ARGUMENT_SECRET = HOST + "/#/argument-secret";

    /**
     * host
     */
    private String host = HOST;

    /**
     * The invite and newbie pages default to the empty string, not to a built address. Callers
     * therefore get "" rather than null when the server omits them.
     */
    @SerializedName("act_invite")
    private String actInvite = "";

    @SerializedName("act_newbie")
    private String actNewbie = "";

    private String feedback = FEEDBACK;

    private String message = MESSAGE;

    /**
     * Wallet and withdraw also default to "". Feedback, message, about and the two argument pages
     * default to full addresses instead.
     */
    private String wallet = "";

    private String withdraw = "";

    private String about = ABOUT;

    private String argument = ARGUMENT;

    @SerializedName("argument_secret")
    private String argumentSecret = ARGUMENT_SECRET;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getActInvite() {
        return actInvite;
    }

    public void setActInvite(String actInvite) {
        this.actInvite = actInvite;
    }

    public String getActNewbie() {
        return actNewbie;
    }

    public void setActNewbie(String actNewbie) {
        this.actNewbie = actNewbie;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getArgument() {
        return argument;
    }

    public void setArgument(String argument) {
        this.argument = argument;
    }

    public String getArgumentSecret() {
        return argumentSecret;
    }

    public void setArgumentSecret(String argumentSecret) {
        this.argumentSecret = argumentSecret;
    }
}
