/*
 * Declares the relation push endpoints: register open, alias bind and tag reset. Each call posts
 * its params as a JSON body through the Retrofit converter and adds the given headers. The host
 * string is put before the path as given.
 */
package com.selvirel.sdk.push.service;

import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.Response;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The relation push server's paths: a signed JSON body, the host given with each call.
 */
public interface IPushRequestService {

    /**
     * encoded = true keeps the slashes and colons in host as typed, instead of percent-encoding
     * them.
     */
    @POST("{host}" + QkdHttpUrl.Encrypt.RELATION_REGISTER_OPEN)
    Call<Response> openRegister(@Path(value = "host", encoded = true) String host, @Body HashMap<String, Object> params,
                                @HeaderMap HashMap<String, String> headers);

    @POST("{host}" + QkdHttpUrl.Encrypt.RELATION_ALIAS_BIND)
    Call<Response> bindAlias(@Path(value = "host", encoded = true) String host, @Body HashMap<String, Object> params,
                             @HeaderMap HashMap<String, String> headers);

    @POST("{host}" + QkdHttpUrl.Encrypt.RELATION_TAG_RESET)
    Call<Response> resetTags(@Path(value = "host", encoded = true) String host, @Body HashMap<String, Object> params,
                             @HeaderMap HashMap<String, String> headers);
}
