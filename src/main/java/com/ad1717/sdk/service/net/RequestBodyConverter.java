/*
 * Serializes a request object to JSON and passes the bytes through RequestSigner, which adds a
 * signature and encrypts them. The result is then wrapped as a JSON request body.
 */
package com.ad1717.sdk.service.net;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class RequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final ObjectWriter writer;

    RequestBodyConverter(ObjectWriter writer) {
        this.writer = writer;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        byte[] rawData = writer.writeValueAsBytes(value);
        byte[] srcData = new byte[0];
        RequestSigner requestSigner = new RequestSigner();
        try {
            // If signing throws, the stack trace is printed and the zero-length array from above
            // is sent as the body.
            srcData = requestSigner.signRequest(rawData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(JSON_MEDIA_TYPE, srcData);
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return toRequestBody(value);
    }
}
