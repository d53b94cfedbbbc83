/*
 * Turns an encrypted reply into a BaseEntity for Retrofit. It decrypts the bytes with
 * RequestSigner, reads the envelope with the reader bound to the target type, and then reshapes
 * data. A list of objects becomes a list of target-type entities. A paged object holding total and
 * data becomes that list plus total and offset. Any other non-empty object is read into the target
 * type itself, with the envelope fields copied over. Every other shape returns the envelope as
 * first read.
 */
package com.ad1717.sdk.service.net;

import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.util.MgLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class ResponseBodyConverter<T extends BaseEntity> implements Converter<ResponseBody,T>{

    private final ObjectReader reader;
    private final ObjectMapper mapper;
    
    ResponseBodyConverter(ObjectReader reader,ObjectMapper mapper){
        this.reader = reader;
        this.mapper = mapper;
    }
    
    /**
     * Round-trips data through JSON so that its fields fill a fresh target-type object. For
     * example, data {"name":"x"} yields a target-type entity with that field set, with code, time
     * and msg taken from the envelope.
     */
    private T rebuildEntity(BaseEntity e) throws IOException{
        String json = mapper.writeValueAsString(e.data);
        BaseEntity one = reader.readValue(json);
        one.code = e.code;
        one.time = e.time;
        one.msg = e.msg;
        // The raw data map is also kept on the result.
        one.data = e.data;
        return (T)one;
    }
    
    public T parseResponse(ResponseBody body) throws IOException{
        try {
            byte[] bytes = body.bytes();
            RequestSigner requestSigner = new RequestSigner();
            // Decrypted before any parsing, since the reply arrives encrypted.
            bytes = requestSigner.decryptResponse(bytes);
            MgLog.msg("response :" + bytes.length);
            
            BaseEntity e = (BaseEntity) reader.readValue(bytes);
            if (e.data == "") {
                return (T)e;
            }

            if (e.data instanceof ArrayList) {
                BaseEntity ret = new BaseEntity();
                ArrayList<BaseEntity> objs = new ArrayList<BaseEntity>();
                ArrayList v = (ArrayList) e.data;

                // Only map elements are converted; numbers, strings or nested lists in the array
                // are dropped.
                for (int i = 0; i < v.size(); i++) {
                    Object o = v.get(i);
                    if (o instanceof LinkedHashMap) {
                        String json = mapper.writeValueAsString(o);
                        BaseEntity one = reader.readValue(json);
                        objs.add(one);
                    }
                }
                ret.code = e.code;
                ret.msg = e.msg;
                ret.time = e.time;
                ret.data = objs;
                return (T)ret;
            }
            else if (e.data instanceof LinkedHashMap) {
                LinkedHashMap v = (LinkedHashMap) e.data;
                // An empty object skips both branches and returns the envelope unchanged.
                if (v.size() > 0) {
                    BaseEntity ret = new BaseEntity();
                    // Paged result: {"total":..., "offset":..., "data":[...]}
                    if (v.get("total") != null && v.get("data") != null) {
                        ArrayList<BaseEntity> objs = new ArrayList<BaseEntity>();
                        ArrayList np = (ArrayList) v.get("data");
                        for (int i = 0; i < np.size(); i++) {
                            Object o = np.get(i);
                            if (o instanceof LinkedHashMap) {
                                String json = mapper.writeValueAsString(o);
                                BaseEntity one = reader.readValue(json);
                                objs.add(one);
                            }
                        }
                        ret.code = e.code;
                        ret.msg = e.msg;
                        ret.time = e.time;
                        ret.data = objs;
                        // offset may be absent, which leaves null. Both casts expect Jackson to
                        // have read these numbers as Integer.
                        ret.total = (Integer)v.get("total");
                        ret.offset = (Integer)v.get("offset");
                        return (T)ret;
                    } else {
                        return rebuildEntity(e);
                    }
                }
            }
            return (T)e;
        }catch (Exception e){
            // Any failure, including decryption, surfaces as an IOException, which reaches the
            // callback as onError.
            throw new IOException(e);
        }finally {
            // Closes the body on every path, success or failure.
            body.close();
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseResponse(value);
    }
}
