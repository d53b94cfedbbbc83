/*
 * Stand-in for the ipaynow billing SDK (com.ipaynow.plugin, outside code that no registry serves):
 * a loading view.
 */
package com.ipaynow.plugin.view;

public interface IpaynowLoading {
    void setLoadingMsg(String msg);

    void show();

    void dismiss();
}
