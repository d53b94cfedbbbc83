/*
 * Reply to an order status query. It adds only the status string to the common reply fields, under
 * a data root name that is used when the mapper unwraps roots.
 */
package com.ad1717.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * <pre>
 *     desc    : 充值查询
 * </pre>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("data")
public class OrderResultEntity extends BaseEntity {
    @JsonProperty("status")
    public String status;
}
