/*
 * Supplies Retrofit with Jackson-based converters. Request objects become signed, encrypted JSON
 * bodies, and response bodies become BaseEntity subclasses. Both directions use the one
 * ObjectMapper held by the factory.
 */
package com.ad1717.sdk.service.net;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JacksonConverterFactory extends Converter.Factory {
    
    private final ObjectMapper mapper;

    private JacksonConverterFactory(ObjectMapper mapper) {
        // Rejects a null mapper at construction, so the converters never receive one.
        if (mapper == null) throw new NullPointerException("mapper == null");
        this.mapper = mapper;
    }

    public static JacksonConverterFactory createDefault(){
        return create(new ObjectMapper());
    }

    public static JacksonConverterFactory create(ObjectMapper mapper) {
        return new JacksonConverterFactory(mapper);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        // Writing with the declared parameter type, rather than the runtime class, fixes which
        // properties are serialized.
        ObjectWriter writer = mapper.writerWithType(javaType);
        return new RequestBodyConverter<>(writer);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        ObjectReader reader = mapper.reader(javaType);
        // The mapper is passed as well because the response converter re-serializes nested data
        // before reading it as the target type.
        return new ResponseBodyConverter<>(reader,mapper);
    }
}
