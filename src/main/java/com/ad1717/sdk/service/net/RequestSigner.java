/*
 * Signs and encrypts outgoing request JSON and decrypts incoming replies, using AesUtil in both
 * directions and Md5Util for the signature.
 */
package com.ad1717.sdk.service.net;

import com.ad1717.sdk.DeviceManager;
import com.ad1717.sdk.util.AesUtil;
import com.ad1717.sdk.util.Md5Util;
import com.ad1717.sdk.util.MgLog;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {

    String signFieldName = "sign";

    // Adds an MD5 signature over the sorted parameters and the app key, then encrypts the body.
    public byte[] signRequest(byte[] rawData) throws Exception {

        ObjectMapper mapper = new ObjectMapper();

        // A TreeMap sorts the top-level keys, so the signed string has a fixed order. For
        // {"b":2,"a":1} it is "a=1b=2" followed by the app key, with no separator between the
        // pairs.
        TreeMap<String, Object> m = mapper.readValue(rawData, TreeMap.class);

        Iterator it = m.entrySet().iterator();

        StringBuilder stringBuilder = new StringBuilder();
        MgLog.msg("string =" + stringBuilder.toString());

        while (it.hasNext()) {
            Map.Entry en = (Map.Entry) it.next();
            stringBuilder.append(en.getKey()).append("=").append(null == en.getValue() ? "" : en.getValue());
        }
        stringBuilder.append(DeviceManager.appKey);
        String stringA = stringBuilder.toString();
        // The whole string, app key included, is lowercased before hashing.
        String sign = Md5Util.md5(stringA.toLowerCase());
        MgLog.msg("sign md5 value =" + sign);
        // The sign field is added after hashing, so it is not part of its own input; an incoming
        // sign key would be hashed and then replaced.
        m.put(signFieldName, sign);
        byte[] newValues = mapper.writeValueAsBytes(m);
        MgLog.msg("request :" + m.keySet());
        return AesUtil.encrypt(newValues);
    }

    public byte[] decryptResponse(byte[] srcData) throws Exception {
        return AesUtil.decrypt(srcData);
    }
}
