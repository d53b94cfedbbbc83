package com.ad1717.sdk.mvp;

public class PresenterFactory {

    /**
     * clname must name a fully qualified class with a public no-arg constructor; otherwise this
     * returns null.
     */
    public static BasePresenter createPresenter(String clname) {
        BasePresenter presenter = null;
        try {
            presenter = (BasePresenter) Class.forName(clname).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return presenter;
    }
}
