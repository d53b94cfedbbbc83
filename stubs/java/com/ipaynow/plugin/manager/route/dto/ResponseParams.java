/*
 * Stand-in for the ipaynow billing SDK (com.ipaynow.plugin, outside code that no registry serves):
 * the pay result handed to ReceivePayResult.
 */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
